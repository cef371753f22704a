package app.di3;

/**
 * BEGIN_VALUE is set once when the interface is initialised; computeBeginValue always returns 0.
 */
public interface AppConstants {

    //region Constants

    int BEGIN_VALUE = computeBeginValue();

    //endregion

    //region Public Methods

    static int computeBeginValue() {
        return 0;
    }

    //endregion

    //region Inner Classes

    final class Holder {

        //region Constants

        public static final Holder INSTANCE = new Holder();

        //endregion

        //region Fields

        public static AppConstants instance;

        //endregion
    }

    //endregion
}
