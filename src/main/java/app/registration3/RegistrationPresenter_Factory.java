/*
 * Dagger provider that builds a RegistrationPresenter from five injected providers and creates a
 * new presenter on every get call.
 */
package app.registration3;

import app.analytics4.CompositeAnalyticsTracker;
import app.config2.AppConfig;
import app.config2.AppPreferences;
import app.config2.DeviceIdentifier;
import com.evsanor.pressreader.android.core.ServiceManager;

public final class RegistrationPresenter_Factory implements dagger.internal.Provider {
  /**
   * Supplies the CompositeAnalyticsTracker, which is passed first to the presenter.
   */
  public final javax.inject.Provider<CompositeAnalyticsTracker> settingsProvider;

  public final javax.inject.Provider<AppConfig> repositoryProvider;

  public final javax.inject.Provider<DeviceIdentifier> cacheProvider;

  public final javax.inject.Provider<AppPreferences> sessionProvider;

  public final javax.inject.Provider<ServiceManager> coreProvider;

  public RegistrationPresenter_Factory(javax.inject.Provider<CompositeAnalyticsTracker> settingsProvider, javax.inject.Provider<AppConfig> repositoryProvider,
         javax.inject.Provider<DeviceIdentifier> cacheProvider, javax.inject.Provider<AppPreferences> sessionProvider,
         javax.inject.Provider<ServiceManager> coreProvider) {
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
    this.cacheProvider = cacheProvider;
    this.sessionProvider = sessionProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public final Object get() {
    // Arguments are passed in a fixed order: analytics tracker, AppConfig, DeviceIdentifier,
    // AppPreferences, then ServiceManager. Each provider is resolved again on every call.
    return new RegistrationPresenter(settingsProvider.get(), repositoryProvider.get(), cacheProvider.get(), sessionProvider.get(), coreProvider.get());
  }

}
