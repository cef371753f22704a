/*
 * Handles an RxJava error by clearing the stored credentials for the controller's current URL and
 * the given service name. The error object itself is never inspected.
 */
package app.auth;

import io.reactivex.functions.Consumer;

public final class EmailErrorConsumer implements Consumer {

    public final AuthorizationController controller;
    public final String serviceName;

    public EmailErrorConsumer(AuthorizationController controller, String serviceName) {
        this.controller = controller;
        this.serviceName = serviceName;
    }

    @Override
    public final void accept(Object error) {
        controller.clearCredentials(controller.getUrl(), serviceName);
    }
}
