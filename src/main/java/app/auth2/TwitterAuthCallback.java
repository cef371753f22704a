/*
 * Receives the result of a Twitter token request as a Kotlin Function1 and passes it on. A token
 * is sent to the backend through ExternalAuthProvider.subscribeAuth as a signup, with the link
 * flag and listener captured when the request started. A null token gives the listener a localized
 * error message instead. invoke always returns null.
 */
package app.auth2;

import android.app.Activity;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.account4.AccountManager.AccountAction;
import app.auth4.ExternalAuthProvider.ResultListener;

import kotlin.jvm.functions.Function1;

import twitter4j.auth.AccessToken;

public final class TwitterAuthCallback implements Function1 {
    public final TwitterAuth twitterAuth;
    public final Service service;
    public final boolean linkToCurrentAccount;
    public final ResultListener resultListener;
    public final Activity activity;

    public TwitterAuthCallback(TwitterAuth twitterAuth, Service service, boolean linkToCurrentAccount, ResultListener resultListener, Activity activity) {
        this.twitterAuth = twitterAuth;
        this.service = service;
        this.linkToCurrentAccount = linkToCurrentAccount;
        this.resultListener = resultListener;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast without a check, so anything other than an AccessToken or null
        // throws.
        AccessToken accessToken = (AccessToken) obj;
        TwitterAuth twitterAuth = this.twitterAuth;
        Service service = this.service;
        boolean linkToCurrentAccount = this.linkToCurrentAccount;
        ResultListener resultListener = this.resultListener;
        if (accessToken != null) {
            // Token and token secret are sent joined by '$'
            String format = String.format("%s$%s", accessToken.getToken(), accessToken.getTokenSecret());
            ExternalAuthProvider.subscribeAuth(service, twitterAuth.getId(), format, AccountAction.signup, linkToCurrentAccount, resultListener);
        } else {
            String string = this.activity.getString(R.string.error_user_authorization);
            // The error text is delivered through onSuccess, just as TwitterAuth reports
            // exceptions from the token request.
            resultListener.onSuccess(string);
        }
        return null;
    }
}
