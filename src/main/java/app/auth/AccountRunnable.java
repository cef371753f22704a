/*
 * Runs as an RxJava Action that registers an account with an email and password. It reads the
 * registrar, the endpoint URL and the service name from the controller when it runs, not when it
 * is built.
 */
package app.auth;

import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException;

import io.reactivex.functions.Action;

public final class AccountRunnable implements Action {
    public final AuthorizationController controller;
    public final String email;
    public final String password;
    public AccountRunnable(AuthorizationController controller, String email, String password) {
        this.controller = controller;
        this.email = email;
        this.password = password;
    }
    @Override
    public final void run() throws InvalidResponseException {
        // An InvalidResponseException from the registrar leaves run unhandled and goes to whatever
        // executes this action.
        controller.getServiceRegistrar().registerByKey(
                controller.getUrl(), controller.getDeviceIdentifier().getServiceName(), email, password);
    }
}
