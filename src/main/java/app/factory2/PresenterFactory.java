/*
 * Factory that assembles a DebugModeController from five injected providers. The constructor only
 * stores the providers, so no dependency is resolved until get() is called, and each get()
 * resolves all five again and returns a new controller.
 */
package app.factory2;

import app.auth.ServiceRegistrar;
import app.config2.AppPreferences;
import app.download2.ResourceUrlDownloader;
import app.network.executor.ServerSelector;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<DebugModeController> {

    //region Fields

    public final Provider<AppPreferences> appPreferencesProvider;
    public final Provider<ServerSelector> serverSelectorProvider;
    public final Provider<ResourceUrlDownloader> resourceUrlDownloaderProvider;
    public final Provider<ServiceRegistrar> serviceRegistrarProvider;
    public final Provider<ServiceManager> serviceManagerProvider;


    //endregion

    //region Constructors

    public PresenterFactory(Provider<AppPreferences> appPreferencesProvider, Provider<ServerSelector> serverSelectorProvider, Provider<ResourceUrlDownloader> resourceUrlDownloaderProvider, Provider<ServiceRegistrar> serviceRegistrarProvider, Provider<ServiceManager> serviceManagerProvider) {
        // A null provider is not rejected here; it surfaces as a NullPointerException on the first
        // get().
        this.appPreferencesProvider = appPreferencesProvider;
        this.serverSelectorProvider = serverSelectorProvider;
        this.resourceUrlDownloaderProvider = resourceUrlDownloaderProvider;
        this.serviceRegistrarProvider = serviceRegistrarProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    //endregion

    //region Factory Methods

    @Override
    public final DebugModeController get() {
        // Providers are called once each, in this fixed order, before construction; whether they
        // return shared or new instances is up to each provider, but the controller is never
        // reused between calls.
        AppPreferences appPreferences = appPreferencesProvider.get();
        ServerSelector serverSelector = serverSelectorProvider.get();
        ResourceUrlDownloader resourceUrlDownloader = resourceUrlDownloaderProvider.get();
        ServiceRegistrar serviceRegistrar = serviceRegistrarProvider.get();
        ServiceManager serviceManager = serviceManagerProvider.get();
        // If any provider throws, the exception leaves get() and no controller is built.
        return new DebugModeController(appPreferences, serverSelector, resourceUrlDownloader, serviceRegistrar, serviceManager);
    }

    //endregion
}
