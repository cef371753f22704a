package app.auth;

import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException;

import io.reactivex.functions.Action;

/**
 * Registers by the request handler's service key using the stored email and password; a server
 * rejection propagates as InvalidResponseException.
 */
public final class AccountRunnable implements Action {
    public final AuthorizationController account;
    public final String email;
    public final String password;
    public AccountRunnable(AuthorizationController odds, String a, String b) {
        account = odds;
        email = a;
        password = b;
    }
    @Override
    public final void run() throws InvalidResponseException {
        AuthorizationController odds = account;
        String a = email;
        String b = password;
        odds.getCredentialStore().registerByKey(
                odds.getUrl(), odds.getDeviceIdentifier().getServiceName(), a, b);
    }
}
