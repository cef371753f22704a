/*
 * Dagger provider that builds a fresh MyLibraryCatalog on every get(), from whatever
 * ServiceManager the wrapped provider returns at that moment.
 */
package app.library2;

import com.evsanor.pressreader.android.core.ServiceManager;

public final class ServiceFactory implements dagger.internal.Provider {
    public final javax.inject.Provider<ServiceManager> provider;

    public ServiceFactory(javax.inject.Provider<ServiceManager> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        ServiceManager serviceManager = this.provider.get();
        return new MyLibraryCatalog(serviceManager);
    }
}
