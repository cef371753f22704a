/*
 * Dagger provider that builds a new ProfileViewModel on every get, passing it the current value of
 * the injected ResourceStrings provider.
 */
package app.profile.viewmodel;

import app.ui4.ResourceStrings;

public final class SettingsProviderFactory implements dagger.internal.Provider {
  public final javax.inject.Provider<ResourceStrings> resourceStringsProvider;

  public SettingsProviderFactory(javax.inject.Provider<ResourceStrings> provider) {
    this.resourceStringsProvider = provider;
  }

  @Override
  public final Object get() {
    return new ProfileViewModel(this.resourceStringsProvider.get());
  }
}
