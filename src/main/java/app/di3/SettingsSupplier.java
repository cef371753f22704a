package app.di3;



/**
 * Supplier whose value comes from oa_2.c on each call.
 */
public final class SettingsSupplier {

    //region Constants

    public static final SettingsSupplier INSTANCE = new SettingsSupplier();

    //endregion

    //region Overrides


    //endregion
}
