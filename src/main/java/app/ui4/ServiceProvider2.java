/*
 * Dagger provider that builds a new ServiceReachability on every get. The connectivity checker and
 * service manager are fetched from their providers on each call, so their own scoping decides
 * whether instances are shared.
 */
package app.ui4;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;

import app.api.ConnectivityChecker;

public final class ServiceProvider2 implements dagger.internal.Provider {

    public final javax.inject.Provider<ConnectivityChecker> serviceProvider;
    public final javax.inject.Provider<ServiceManager> clientProvider;

    public ServiceProvider2(
            javax.inject.Provider<ConnectivityChecker> serviceProvider, javax.inject.Provider<ServiceManager> clientProvider) {
        this.serviceProvider = serviceProvider;
        this.clientProvider = clientProvider;
    }
    @Override
    public final Object get() {
        ConnectivityChecker connectivityChecker = serviceProvider.get();
        ServiceManager serviceManager = clientProvider.get();
        return new ServiceReachability(connectivityChecker, serviceManager);
    }
}
