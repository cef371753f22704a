package app.profile.viewmodel;

import app.ui4.ResourceStrings;

/**
 * Provider that creates a new ProfileViewModel on every get() call.
 */
public final class SettingsProviderFactory implements jt.d_2 {
  public final vu.a_2<ResourceStrings> resourceStringsProvider;

  public SettingsProviderFactory(vu.a_2<ResourceStrings> provider) {
    this.resourceStringsProvider = provider;
  }

  @Override
  public final Object get() {
    return new ProfileViewModel(this.resourceStringsProvider.get());
  }
}
