package app.ui;

import app.account4.AccountManager;
import app.analytics4.CompositeAnalyticsTracker;
import app.config2.AppConfig;
import app.config2.DeviceIdentifier;
import app.auth.ServiceRegistrar;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Provider;

/**
 * Builds an AuthorizationViewModel from six providers, each resolved anew on every get call.
 */
final public class ViewModelFactory implements Provider {
    /**
     * Field names do not match their provider types; the constructor argument order is what binds
     * them.
     */
    public final javax.inject.Provider<CompositeAnalyticsTracker> session;
    public final javax.inject.Provider<AppConfig> profileRepository;
    public final javax.inject.Provider<DeviceIdentifier> accountRepository;
    public final javax.inject.Provider<ServiceManager> coreService;
    public final javax.inject.Provider<ServiceRegistrar> connectivity;
    public final javax.inject.Provider<AccountManager> catalogService;

    public ViewModelFactory(javax.inject.Provider<CompositeAnalyticsTracker> session, javax.inject.Provider<AppConfig> profileRepository, javax.inject.Provider<DeviceIdentifier> accountRepository, javax.inject.Provider<ServiceManager> coreService, javax.inject.Provider<ServiceRegistrar> connectivity, javax.inject.Provider<AccountManager> catalogService) {
        this.session = session;
        this.profileRepository = profileRepository;
        this.accountRepository = accountRepository;
        this.coreService = coreService;
        this.connectivity = connectivity;
        this.catalogService = catalogService;
    }

    @Override
    public Object get() {
        // Provider order here must match the AuthorizationViewModel constructor order; reordering
        // would pass the wrong dependency, or fail to compile where types differ.
        CompositeAnalyticsTracker tracker = this.session.get();
        AppConfig appConfig = this.profileRepository.get();
        DeviceIdentifier deviceIdentifier = this.accountRepository.get();
        ServiceManager serviceManager = this.coreService.get();
        ServiceRegistrar serviceRegistrar = this.connectivity.get();
        AccountManager accountManager = this.catalogService.get();
        // A new view model is returned on every call; nothing is cached here.
        return new AuthorizationViewModel(tracker,
                appConfig,
                deviceIdentifier,
                serviceManager,
                serviceRegistrar,
                accountManager);
    }
}
