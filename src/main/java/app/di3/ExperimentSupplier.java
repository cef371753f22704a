package app.di3;

import hb.ua_2;
import hb.va_2;

import ob.d2_2;

/**
 * Supplier that reads its value through the chained zza calls each time it is asked.
 */
public final class ExperimentSupplier implements d2_2 {

    //region Constants

    public static final ExperimentSupplier INSTANCE = new ExperimentSupplier();

    //endregion

    //region Overrides

    @Override
    public Object zza() {
        return ((va_2) ua_2.c.b.zza()).zza();
    }

    //endregion
}
