package app.auth;

import io.reactivex.functions.Consumer;

/**
 * On any error, clears credentials for the controller's url and the stored string; the error
 * itself is ignored.
 */
public final class EmailErrorConsumer implements Consumer {

    public final AuthorizationController account;
    public final String email;

    public EmailErrorConsumer(AuthorizationController odds, String formErrorMessage) {
        account = odds;
        email = formErrorMessage;
    }

    @Override
    public final void accept(Object error) {
        AuthorizationController odds = account;
        String formErrorMessage = email;
        odds.clearCredentials(odds.getUrl(), formErrorMessage);
    }
}
