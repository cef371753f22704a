package app.auth;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Consumer;

/**
 * On any error, clears credentials for the service's url and name; the error itself is ignored.
 */
public final class ErrorConsumer implements Consumer {

    public final AuthorizationController account;
    public final Service service;

    public ErrorConsumer(AuthorizationController odds, Service svc) {
        account = odds;
        service = svc;
    }

    @Override 
    public final void accept(Object error) {
        AuthorizationController odds = account;
        Service svc = service;
        odds.clearCredentials(svc.url, svc.getName());
    }
}
