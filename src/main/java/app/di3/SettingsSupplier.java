package app.di3;

import hb.oa_2;

import ob.d2_2;

/**
 * Supplier whose value comes from oa_2.c on each call.
 */
public final class SettingsSupplier implements d2_2 {

    //region Constants

    public static final SettingsSupplier INSTANCE = new SettingsSupplier();

    //endregion

    //region Overrides

    @Override
    public Object zza() {
        return oa_2.c.zza().y();
    }

    //endregion
}
