/*
 * Runs Google sign-in for an Android activity and sends the resulting profile to the backend
 * "ExternalAuth/AuthPerson" request. login stores the activity (weakly), service, listener and
 * link flag, builds a fresh GoogleApiClient and tries a silent sign-in. If that fails, it starts
 * the interactive sign-in screen with request code 3215, and that result comes back through
 * onResult or onActivityResult. Both paths end in handleSignInResult, which either posts a JSON
 * profile and reports the response to the listener on the main thread, or shows an error. The
 * remaining getters supply titles and resource IDs for the provider's button.
 */
package app.auth2;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.gson.JsonObject;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.api.DispatchingHandler;

import app.auth4.ExternalAuthProvider;

import app.notify.PermissionHelper;

import app.di2.AppComponent2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

import app.mylibrary.ActionConsumer;

import io.reactivex.Single;

import app.auth4.ExternalAuthProvider.ResultListener;

import app.account4.AccountManager.AccountAction;

public final class GoogleAuth implements ExternalAuthProvider {
    /**
     * Held weakly so that a pending sign-in does not keep a destroyed activity alive; getActivity
     * drops it once the activity is finishing.
     */
    public WeakReference<Activity> activityRef;
    public GoogleApiClient apiClient;
    /**
     * Cleared when a 3215 result arrives; no method here sets it to true.
     */
    public boolean awaitingActivityResult;
    public Service service;
    public ResultListener resultListener;

    /**
     * True from the start of login until handleSignInResult or reset. While it is set, a further
     * login call only replaces the stored activity, service, listener and link flag and then
     * returns.
     */
    public boolean signInInProgress;

    public boolean linkToCurrentAccount;

    public boolean selected;

    /**
     * Disconnects the client but leaves apiClient set, so a late 3215 result still reaches
     * handleSignInResult; with no activity that call simply resets again.
     */
    public final void reset() {
        this.activityRef = null;
        disconnectClient();
        this.signInInProgress = false;
        this.awaitingActivityResult = false;
    }

    /** Disconnects the current client, if any; a failure is logged. */
    private void disconnectClient() {
        GoogleApiClient googleApiClient = this.apiClient;
        if (googleApiClient != null) {
            try {
                googleApiClient.disconnect();
            } catch (Throwable throwable) {
                timber.log.Timber.e(throwable);
            }
        }
    }

    /**
     * Returns null when no reference was set, the activity was collected or it is finishing; in
     * the finishing case the reference is also dropped, so later calls return null without
     * checking again.
     */
    public final Activity getActivity() {
        Activity activity;
        WeakReference<Activity> weakReference = this.activityRef;
        if (weakReference != null) {
            activity = weakReference.get();
        } else {
            activity = null;
        }
        if (activity == null || !activity.isFinishing()) {
            return activity;
        }
        this.activityRef = null;
        return null;
    }

    public final void handleSignInResult(GoogleSignInResult signInResult) {
        // The sign-in is abandoned if the screen went away while it was pending, so the listener
        // is never called.
        if (getActivity() == null) {
            reset();
            return;
        }
        // Cleared before branching, so a later login can start after either a success or a
        // failure.
        this.signInInProgress = false;
        if (signInResult.getStatus().isSuccess()) {
            GoogleSignInAccount googleSignInAccount = signInResult.getSignInAccount();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Provider", "google");
            jsonObject.addProperty("AuthType", AccountAction.signup.name());
            jsonObject.addProperty("Id", googleSignInAccount.getId());
            jsonObject.addProperty("Email", googleSignInAccount.getEmail());
            jsonObject.addProperty("FirstName", googleSignInAccount.getGivenName());
            jsonObject.addProperty("LastName", googleSignInAccount.getFamilyName());
            jsonObject.addProperty("DisplayName", googleSignInAccount.getDisplayName());
            Uri uri = googleSignInAccount.getPhotoUrl();
            if (uri != null) {
                jsonObject.addProperty("ProfileImageUrl", uri.toString());
            }
            // The key is added only when linking; otherwise it is left out of the body entirely.
            if (this.linkToCurrentAccount) {
                jsonObject.addProperty("linkToCurrentAccount", Boolean.TRUE);
            }
            // Dropping the client after a success makes onActivityResult ignore any further 3215
            // result until the next login.
            disconnectClient();
            this.apiClient = null;
            Service service = this.service;
            ResultListener resultListener = this.resultListener;
            ApiRequest request = new ApiRequest(service, "ExternalAuth/AuthPerson");
            request.requestBody = jsonObject.toString();
            // The response is switched to the main thread before the listener's handlers run,
            // since they may touch the UI.
            Single single = request.execute().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            DispatchingHandler dispatchingHandler = new DispatchingHandler(resultListener, 0);
            ActionConsumer actionConsumer = new ActionConsumer(resultListener, 3);
            // Both the success and the error consumer wrap the same listener; the returned
            // Disposable is not stored.
            single.subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(dispatchingHandler, actionConsumer));
            return;
        }
        Status status = signInResult.getStatus();
        // 12501: sign-in cancelled by the user, no error shown
        if (status.getStatusCode() != 12501) {
            // Falls back to the status' toString when it has no message, so showError still
            // receives non-empty text.
            String str = status.getStatusMessage();
            if (str == null) {
                str = status.toString();
            }
            showError(str);
        }
    }

    /**
     * The raw message goes only to the log under this class' tag; the user sees a generic toast.
     * Nothing happens if the activity is gone or the message is empty.
     */
    public final void showError(String str) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(str)) {
            String simpleName = GoogleAuth.class.getSimpleName();
            timber.log.Timber.Forest logger = timber.log.Timber.Forest;
            logger.tag(simpleName);
            logger.e(str);
            Toast.makeText(activity, activity.getString(R.string.error_unexpected_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final String getTitle() {
        return AppComponent2.getInstance().appContext.getString(R.string.auth_google);
    }

    public final String getOnboardingTitle() {
        return AppComponent2.getInstance().appContext.getString(R.string.onboarding_authorization_google);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a 3215 result counts, and only while a client exists; resultCode is ignored and the
        // outcome is read from the intent.
        if (requestCode == 3215 && this.apiClient != null) {
            this.awaitingActivityResult = false;
            handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(intent));
        }
    }

    /**
     * Always returns null, so callers get no handle to cancel the sign-in.
     */
    public final io.reactivex.disposables.Disposable login(Activity activity, Service service, boolean linkToCurrentAccount, String str, ResultListener resultListener) {
        this.activityRef = new WeakReference<>(activity);
        this.service = service;
        this.resultListener = resultListener;
        this.linkToCurrentAccount = linkToCurrentAccount;
        // The stored state is updated before this check, so a repeated call during a sign-in sends
        // the eventual result to the newest listener and activity.
        if (this.signInInProgress) {
            return null;
        }
        GoogleApiClient googleApiClient = this.apiClient;
        if (googleApiClient != null) {
            try {
                googleApiClient.disconnect();
            } catch (Throwable throwable) {
                timber.log.Timber.e(throwable);
            }
        }
        this.signInInProgress = true;

        // Build a Google API client for the sign-in API, requesting the e-mail scope
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        CatalogCache catalogCache = new CatalogCache(this, activity);
        GoogleApiClient newClient = new GoogleApiClient.Builder(activity)
                .addOnConnectionFailedListener(catalogCache)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build();
        this.apiClient = newClient;

        // Use a saved sign-in result if it fits the requested options, else try a silent sign-in
        OptionalPendingResult<GoogleSignInResult> pendingResult = Auth.GoogleSignInApi.silentSignIn(newClient);
        // A result that is already available is handled at once.
        if (pendingResult.isDone()) {
            handleSignInResult(pendingResult.get());
        } else {
            // Otherwise the callback waits for the silent attempt; only if it fails is the
            // interactive sign-in screen started with request code 3215.
            pendingResult.setResultCallback(result -> {
                Activity current = getActivity();
                // A success, or a screen that has gone away, goes straight to handleSignInResult,
                // which resets in the latter case.
                if (result.getStatus().isSuccess() || current == null) {
                    handleSignInResult(result);
                } else {
                    // The intent is built from the new client, and its 3215 result is matched in
                    // onActivityResult.
                    current.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(newClient), 3215);
                }
            });
        }
        return null;
    }

    /**
     * Repeats login with the stored service, listener and link flag, but only while the activity
     * is alive and GET_ACCOUNTS is granted; otherwise it does nothing.
     */
    public final void retryLogin() {
        Activity activity = getActivity();
        if (activity != null && PermissionHelper.hasPermission(activity, "android.permission.GET_ACCOUNTS")) {
            login(activity, this.service, this.linkToCurrentAccount, null, this.resultListener);
        }
    }

    @Override
    public final String getId() {
        return "google";
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final io.reactivex.disposables.Disposable link(Activity activity, Service service, ResultListener resultListener) {
        // Linking always passes true, so the profile is sent with linkToCurrentAccount.
        login(activity, service, true, null, resultListener);
        return null;
    }

    public final int getLogoRes() {
        return R.drawable.ic_logo_googleg_48_dp;
    }

    public final int getBorderColorRes() {
        return R.color.google_plus_signin_border;
    }

    public final int getBackgroundColorRes() {
        return R.color.google_plus_signin_bg;
    }

    public final String getContentDescription(Context context) {
        return context.getString(R.string.onboarding_authorization_google_content_description);
    }

    public final int getIconRes() {
        return R.drawable.ic_google_icon;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final int getTextColorRes() {
        return R.color.google_plus_signin_text;
    }

    public final int getBrandColorRes() {
        return R.color.google_color;
    }

    // The provider interface's members, answered by the methods above.

    public boolean enabled = true;

    @Override
    public final io.reactivex.disposables.Disposable createLoginTask(Activity activity, Service service, ResultListener resultListener) {
        // Goes through link, so a task created here always links to the current account.
        return link(activity, service, resultListener);
    }

    @Override
    public final io.reactivex.disposables.Disposable createLoginTaskWithRetry(Activity activity, Service service, boolean linkToCurrentAccount, String str, ResultListener resultListener) {
        return login(activity, service, linkToCurrentAccount, str, resultListener);
    }

    @Override
    public final void onResult(int requestCode, int resultCode, Intent intent) {
        onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void logout() {
        reset();
    }

    @Override
    public final String getLabel(Context context) {
        return getContentDescription(context);
    }

    @Override
    public final String getProviderName() {
        return getOnboardingTitle();
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final int getRequestCode() {
        // The same code that login passes to startActivityForResult and that onActivityResult
        // checks.
        return 3215;
    }

    @Override
    public final int getIconResId() {
        return getIconRes();
    }

    @Override
    public final int getColorResId() {
        return getBrandColorRes();
    }

    @Override
    public final int getOrder() {
        // Returns the same resource as getBorderColorRes.
        return getBorderColorRes();
    }

    @Override
    public final int getVersion() {
        // Returns the same resource as getTextColorRes.
        return getTextColorRes();
    }

    @Override
    public final int getSortOrder() {
        // Returns the same resource as getBackgroundColorRes.
        return getBackgroundColorRes();
    }
}
