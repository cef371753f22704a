/*
 * Dagger provider that builds a SplashViewModel from a config, preferences, a service manager and
 * a credential store, each pulled from its own injected provider. Each get call asks every
 * provider again and constructs a new view model.
 */
package app.startup;

import auth.CredentialStore;
import app.config2.AppConfig;
import app.config2.AppPreferences;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.oem.SplashViewModel;

/**
 * Field names do not match the types they hold; the generic type of each Provider is what the view
 * model receives.
 */
public final class CoreComponentsFactory implements dagger.internal.Provider {
    public final javax.inject.Provider<ServiceManager> coreProvider;
    public final javax.inject.Provider<CredentialStore> libraryProvider;
    public final javax.inject.Provider<AppPreferences> networkProvider;
    public final javax.inject.Provider<AppConfig> userProvider;

    /**
     * Parameter order (config, preferences, service manager, credential store) matches the
     * SplashViewModel constructor, not the field declaration order.
     */
    public CoreComponentsFactory(javax.inject.Provider<AppConfig> userProvider, javax.inject.Provider<AppPreferences> networkProvider, javax.inject.Provider<ServiceManager> coreProvider, javax.inject.Provider<CredentialStore> libraryProvider) {
        this.userProvider = userProvider;
        this.networkProvider = networkProvider;
        this.coreProvider = coreProvider;
        this.libraryProvider = libraryProvider;
    }

    @Override
    public final Object get() {
        AppConfig appConfig = this.userProvider.get();
        AppPreferences appPreferences = this.networkProvider.get();
        ServiceManager serviceManager = this.coreProvider.get();
        CredentialStore credentialStore = this.libraryProvider.get();
        return new SplashViewModel(appConfig, appPreferences, serviceManager, credentialStore);
    }
}
