/*
 * Registers a device as a background Callable, passing a null URL and the session's service name,
 * and returns whatever registerDevice produces.
 */
package app.auth;

import java.util.concurrent.Callable;

public final class DefaultCallable implements Callable {
    public final ServiceRegistrar repository;
    public DefaultCallable(ServiceRegistrar r) { repository = r; }
    @Override
    public final Object call() {
        ServiceRegistrar rep = repository;
        String deviceName = rep.getSession().getServiceName();
        return rep.registerDevice(null, deviceName);
    }
}
