package app.factory2;

import app.auth.ServiceRegistrar;
import app.config2.AppPreferences;
import app.download2.ResourceUrlDownloader;
import app.network.executor.ServerSelector;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a fresh DebugModeController on each get call by reading all five providers.
 */
public final class PresenterFactory implements Factory<DebugModeController> {

    //region Fields

    public final Provider<AppPreferences> accountProvider;
    public final Provider<ServerSelector> mediaProvider;
    public final Provider<ResourceUrlDownloader> subscriptionProvider;
    public final Provider<ServiceRegistrar> settingsProvider;
    public final Provider<ServiceManager> coreProvider;


    //endregion

    //region Constructors

    public PresenterFactory(Provider<AppPreferences> accountProvider, Provider<ServerSelector> mediaProvider, Provider<ResourceUrlDownloader> subscriptionProvider, Provider<ServiceRegistrar> settingsProvider, Provider<ServiceManager> coreProvider) {
        this.accountProvider = accountProvider;
        this.mediaProvider = mediaProvider;
        this.subscriptionProvider = subscriptionProvider;
        this.settingsProvider = settingsProvider;
        this.coreProvider = coreProvider;
    }

    //endregion

    //region Factory Methods

    @Override
    public final DebugModeController get() {
        // The providers are read in constructor order; each get may create or return a shared
        // instance depending on its provider.
        AppPreferences appPreferences = accountProvider.get();
        ServerSelector serverSelector = mediaProvider.get();
        ResourceUrlDownloader connectionService = subscriptionProvider.get();
        ServiceRegistrar serviceRegistrar = settingsProvider.get();
        ServiceManager serviceManager = coreProvider.get();
        return new DebugModeController(appPreferences, serverSelector, connectionService, serviceRegistrar, serviceManager);
    }

    //endregion
}
