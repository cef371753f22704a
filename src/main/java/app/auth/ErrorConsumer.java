/*
 * Handles an RxJava error by clearing the stored credentials of one Service, keyed by that
 * service's own URL and name rather than the controller's URL. The error is not inspected.
 */
package app.auth;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {

    public final AuthorizationController controller;
    public final Service service;

    public ErrorConsumer(AuthorizationController controller, Service service) {
        this.controller = controller;
        this.service = service;
    }

    @Override 
    public final void accept(Object error) {
        controller.clearCredentials(service.url, service.getName());
    }
}
