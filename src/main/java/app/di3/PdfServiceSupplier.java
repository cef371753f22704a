package app.di3;

import hb.pb_2;

import ob.d2_2;

/**
 * Supplier whose value comes from pb_2.c on each call.
 */
public final class PdfServiceSupplier implements d2_2 {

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
