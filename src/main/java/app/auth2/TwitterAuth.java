/*
 * Twitter login provider, created with the id "twitter" and two titles read from resources. A
 * login asks TwitterAuthHelper for an access token and passes it a TwitterAuthCallback that
 * carries the service, link flag, listener and activity. The callback then completes the backend
 * step. onResult is empty because the helper alone reports the outcome.
 */
package app.auth2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.auth4.ExternalAuthProvider.ResultListener;

import twitter.auth.TwitterAuthHelper;

public final class TwitterAuth extends ExternalAuthProvider {

    public TwitterAuthHelper twitterAuthHelper = new TwitterAuthHelper();

    public TwitterAuth(Context context) {
        super("twitter", context.getString(R.string.auth_twitter),
                context.getString(R.string.onboarding_authorization_twitter));
    }

    @Override
    public final io.reactivex.disposables.Disposable createLoginTaskWithRetry(Activity activity, Service service, boolean linkToCurrentAccount, String str, ResultListener resultListener) {
        try {
            // The activity is cast to FragmentActivity; a cast failure, like any other exception
            // from the request, is caught below.
            this.twitterAuthHelper.requestToken((androidx.fragment.app.FragmentActivity) activity, new TwitterAuthCallback(this, service, linkToCurrentAccount, resultListener, activity));
        } catch (Exception e) {
            timber.log.Timber.e(e);
            // The exception is logged and its message is passed to the listener's onSuccess; null
            // is returned either way.
            resultListener.onSuccess(e.getMessage());
        }
        return null;
    }

    @Override
    public final int getRequestCode() {
        return R.drawable.ic_twitter;
    }

    @Override
    public final void onResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public final int getOrder() {
        return R.color.black;
    }

    @Override
    public final int getSortOrder() {
        return R.color.black;
    }

    @Override
    public final String getLabel(Context context) {
        return context.getString(R.string.onboarding_authorization_twitter_content_description);
    }

    @Override
    public final int getIconResId() {
        return R.drawable.ic_twitter;
    }

    @Override
    public final int getVersion() {
        return R.color.white;
    }

    @Override
    public final int getColorResId() {
        return R.color.black;
    }
}
