/*
 * Dagger factory that, on each get, fetches the ServiceManager from the injected provider and
 * wraps it in a new UserSettings, caching nothing between calls.
 */
package app.collection;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;
import providers.Provider;

public final class ServiceProvider implements Factory<UserSettings> {
    public final Provider<ServiceManager> coreProvider;

    public ServiceProvider(Provider<ServiceManager> coreProvider) {
        this.coreProvider = coreProvider;
    }

    @Override
    public UserSettings get() {
        ServiceManager serviceManager = coreProvider.get();
        return new UserSettings(serviceManager);
    }
}
