/*
 * Dagger provider that builds a new AuthorizationViewModel on each get call from six injected
 * dependencies. The providers are held as given and queried only inside get, so each view model
 * receives whatever instances the providers yield at that moment.
 */
package app.ui;

import app.account4.AccountManager;
import app.analytics4.CompositeAnalyticsTracker;
import app.config2.AppConfig;
import app.config2.DeviceIdentifier;
import app.auth.ServiceRegistrar;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Provider;

final public class ViewModelFactory implements Provider {
    public final javax.inject.Provider<CompositeAnalyticsTracker> analyticsProvider;
    public final javax.inject.Provider<AppConfig> appConfigProvider;
    public final javax.inject.Provider<DeviceIdentifier> deviceIdentifierProvider;
    public final javax.inject.Provider<ServiceManager> coreService;
    public final javax.inject.Provider<ServiceRegistrar> registrarProvider;
    public final javax.inject.Provider<AccountManager> accountManagerProvider;

    public ViewModelFactory(javax.inject.Provider<CompositeAnalyticsTracker> analyticsProvider, javax.inject.Provider<AppConfig> appConfigProvider, javax.inject.Provider<DeviceIdentifier> deviceIdentifierProvider, javax.inject.Provider<ServiceManager> coreService, javax.inject.Provider<ServiceRegistrar> registrarProvider, javax.inject.Provider<AccountManager> accountManagerProvider) {
        this.analyticsProvider = analyticsProvider;
        this.appConfigProvider = appConfigProvider;
        this.deviceIdentifierProvider = deviceIdentifierProvider;
        this.coreService = coreService;
        this.registrarProvider = registrarProvider;
        this.accountManagerProvider = accountManagerProvider;
    }

    @Override
    public Object get() {
        // Dependencies are fetched in constructor order before construction starts; if one
        // provider throws, the later ones are not queried and no view model is built.
        CompositeAnalyticsTracker tracker = this.analyticsProvider.get();
        AppConfig appConfig = this.appConfigProvider.get();
        DeviceIdentifier deviceIdentifier = this.deviceIdentifierProvider.get();
        ServiceManager serviceManager = this.coreService.get();
        ServiceRegistrar serviceRegistrar = this.registrarProvider.get();
        AccountManager accountManager = this.accountManagerProvider.get();
        // Arguments follow the same order as this factory's constructor parameters.
        return new AuthorizationViewModel(tracker,
                appConfig,
                deviceIdentifier,
                serviceManager,
                serviceRegistrar,
                accountManager);
    }
}
