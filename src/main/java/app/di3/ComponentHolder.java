/*
 * Plain mutable holder for a parent AppComponent and two suppliers, all null until assigned.
 */
package app.di3;

import app.di2.AppComponent;

public final class ComponentHolder {

    //region Fields

    public AppComponent appComponent;

    public SettingsSupplier settings;

    public ExperimentSupplier store;


    //endregion
}
