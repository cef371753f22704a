package app.di2;

import app.catalog3.PublicationsSearchViewModel;

import java.util.Objects;

import jt.d_2;

/**
 * Returns a new PublicationsSearchViewModel on every call.
 */
public final class ModuleProvider implements d_2<PublicationsSearchViewModel> {

  public final NavigationModule moduleHolder;

  public ModuleProvider(NavigationModule storage) {
    moduleHolder = storage;
  }


  @Override
  public PublicationsSearchViewModel get() {
    // Throws when no module was supplied, even though the module itself is not used afterwards.
    Objects.requireNonNull(moduleHolder);
    return new PublicationsSearchViewModel();
  }
}
