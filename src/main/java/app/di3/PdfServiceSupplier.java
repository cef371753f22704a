package app.di3;

import hb.pb_2;

import com.google.android.gms.internal.measurement.zzih;

/**
 * Supplier whose value comes from pb_2.c on each call.
 */
public final class PdfServiceSupplier implements zzih {

    //region Constants

    public static final PdfServiceSupplier INSTANCE = new PdfServiceSupplier();

    //endregion

    //region Overrides

    @Override
    public Object zza() {
        return pb_2.c.zza().x();
    }

    //endregion
}
