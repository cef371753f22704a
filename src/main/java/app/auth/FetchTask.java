package app.auth;

import app.api.ServiceInfo;

import java.util.concurrent.Callable;

/**
 * Registers the device against the controller's url for the service name in the request, on
 * whatever thread runs this callable.
 */
public final class FetchTask implements Callable {

    public final AuthorizationController account;
    public final ServiceInfo request;

    public FetchTask(AuthorizationController account, ServiceInfo request) {
        this.account = account;
        this.request = request;
    }

    @Override
    public final Object call() {
        AuthorizationController odds = account;
        ServiceInfo req = request;
        ServiceRegistrar rep = odds.getCredentialStore();
        String url = odds.getUrl();
        return rep.registerDevice(url, req.serviceName);
    }
}
