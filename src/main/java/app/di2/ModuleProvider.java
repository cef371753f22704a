/*
 * Creates a new PublicationsSearchViewModel on every get; the held NavigationModule is only
 * checked for null, and a null module makes get throw before any view model is built.
 */
package app.di2;

import app.catalog3.PublicationsSearchViewModel;

import java.util.Objects;

import dagger.internal.Provider;

public final class ModuleProvider implements Provider<PublicationsSearchViewModel> {

  public final NavigationModule moduleHolder;

  public ModuleProvider(NavigationModule storage) {
    moduleHolder = storage;
  }


  @Override
  public PublicationsSearchViewModel get() {
    Objects.requireNonNull(moduleHolder);
    return new PublicationsSearchViewModel();
  }
}
