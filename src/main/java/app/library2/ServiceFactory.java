package app.library2;

import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Builds a fresh MyLibraryCatalog from the provided ServiceManager on every get().
 */
public final class ServiceFactory implements jt.d_2 {
    public final vu.a_2<ServiceManager> provider;

    public ServiceFactory(vu.a_2<ServiceManager> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        ServiceManager serviceManager = this.provider.get();
        return new MyLibraryCatalog(serviceManager);
    }
}
