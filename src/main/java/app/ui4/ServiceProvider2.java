package app.ui4;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;

import app.api.ConnectivityChecker;

/**
 * Builds a new ServiceReachability on each get(), taking the current ConnectivityChecker and
 * ServiceManager from their providers.
 */
public final class ServiceProvider2 implements jt.d_2 {

    public final vu.a_2<ConnectivityChecker> serviceProvider;
    public final vu.a_2<ServiceManager> clientProvider;

    public ServiceProvider2(
            vu.a_2<ConnectivityChecker> serviceProvider, vu.a_2<ServiceManager> clientProvider) {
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
