package app.auth2;

import android.app.Activity;
import android.content.IntentSender;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The Google sign-in client's connection-failed listener: starts the resolution when there is one,
 * else shows the error and resets the provider.
 */
public final class CatalogCache implements GoogleApiClient.OnConnectionFailedListener {
    public final GoogleAuth auth;
    public final Activity activity;

    public CatalogCache(GoogleAuth auth, Activity activity) {
        this.auth = auth;
        this.activity = activity;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, 3215);
                return;
            } catch (IntentSender.SendIntentException e) {
                timber.log.Timber.e(e);
            }
        }
        auth.showError(result.getErrorMessage());
        auth.reset();
    }
}
