package app.ui;

import app.account4.AccountManager;
import app.analytics4.CompositeAnalyticsTracker;
import app.config2.AppConfig;
import app.config2.DeviceIdentifier;
import app.auth.ServiceRegistrar;

import com.evsanor.pressreader.android.core.ServiceManager;

import jt.d_2;
import vu.a_2;

/**
 * Builds an AuthorizationViewModel from six providers, each resolved anew on every get call.
 */
final public class ViewModelFactory implements d_2 {
    /**
     * Field names do not match their provider types; the constructor argument order is what binds
     * them.
     */
    public final a_2<CompositeAnalyticsTracker> session;
    public final a_2<AppConfig> profileRepository;
    public final a_2<DeviceIdentifier> accountRepository;
    public final a_2<ServiceManager> coreService;
    public final a_2<ServiceRegistrar> connectivity;
    public final a_2<AccountManager> catalogService;

    public ViewModelFactory(a_2<CompositeAnalyticsTracker> session, a_2<AppConfig> profileRepository, a_2<DeviceIdentifier> accountRepository, a_2<ServiceManager> coreService, a_2<ServiceRegistrar> connectivity, a_2<AccountManager> catalogService) {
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
