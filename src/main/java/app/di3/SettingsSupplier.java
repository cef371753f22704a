package app.di3;

import hb.oa_2;

import com.google.android.gms.internal.measurement.zzih;

/**
 * Supplier whose value comes from oa_2.c on each call.
 */
public final class SettingsSupplier implements zzih {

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
