/*
 * When called, registers a device for the service named in a ServiceInfo through the controller's
 * registrar and URL, and returns the registrar's result.
 */
package app.auth;

import app.api.ServiceInfo;

import java.util.concurrent.Callable;

public final class FetchTask implements Callable {

    public final AuthorizationController controller;
    public final ServiceInfo request;

    public FetchTask(AuthorizationController controller, ServiceInfo request) {
        this.controller = controller;
        this.request = request;
    }

    @Override
    public final Object call() {
        return controller.getServiceRegistrar().registerDevice(controller.getUrl(), request.serviceName);
    }
}
