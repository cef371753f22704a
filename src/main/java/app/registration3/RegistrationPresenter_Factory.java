package app.registration3;

import app.analytics4.CompositeAnalyticsTracker;
import app.config2.AppConfig;
import app.config2.AppPreferences;
import app.config2.DeviceIdentifier;
import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Each get call builds a new presenter from the current provider values.
 */
public final class RegistrationPresenter_Factory implements jt.d_2 {
  public final vu.a_2<CompositeAnalyticsTracker> settingsProvider;

  public final vu.a_2<AppConfig> repositoryProvider;

  public final vu.a_2<DeviceIdentifier> cacheProvider;

  public final vu.a_2<AppPreferences> sessionProvider;

  public final vu.a_2<ServiceManager> coreProvider;

  public RegistrationPresenter_Factory(vu.a_2<CompositeAnalyticsTracker> settingsProvider, vu.a_2<AppConfig> repositoryProvider,
         vu.a_2<DeviceIdentifier> cacheProvider, vu.a_2<AppPreferences> sessionProvider,
         vu.a_2<ServiceManager> coreProvider) {
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
    this.cacheProvider = cacheProvider;
    this.sessionProvider = sessionProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public final Object get() {
    // Arguments must keep this order to match the presenter constructor; provider field names do
    // not describe their types.
    return new RegistrationPresenter(settingsProvider.get(), repositoryProvider.get(), cacheProvider.get(), sessionProvider.get(), coreProvider.get());
  }

}
