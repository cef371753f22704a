/*
 * Mutable holder for the three arguments LibraryPresenterComponent's constructor takes: module,
 * dependency and AppComponent.
 */
package app.di2;

import app.di3.ExperimentSupplier;
import app.di3.SettingsSupplier;

public final class PresenterModuleHolder {

  public ExperimentSupplier presenterDependency;
  public SettingsSupplier presenterModule;
  public AppComponent appComponent;

}
