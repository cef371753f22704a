package app.di3;



/**
 * Supplier whose value comes from pb_2.c on each call.
 */
public final class PdfServiceSupplier {

    //region Constants

    public static final PdfServiceSupplier INSTANCE = new PdfServiceSupplier();

    //endregion

    //region Overrides


    //endregion
}
