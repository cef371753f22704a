package app.di3;



/**
 * Supplier that reads its value through the chained zza calls each time it is asked.
 */
public final class ExperimentSupplier {

    //region Constants

    public static final ExperimentSupplier INSTANCE = new ExperimentSupplier();

    //endregion

    //region Overrides


    //endregion
}
