package app.di3;

import hb.ua_2;
import hb.va_2;

import com.google.android.gms.internal.measurement.zzih;

/**
 * Supplier that reads its value through the chained zza calls each time it is asked.
 */
public final class ExperimentSupplier implements zzih {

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
