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

import la.p_2;

import qa.h2_2;
import qa.o0_2;

import app.mylibrary.ActionConsumer;

import io.reactivex.Single;

import app.auth4.ExternalAuthProvider.ResultListener;

import app.account4.AccountManager.AccountAction;

/**
 * Provider for signing in with a Google account. It keeps one API client and the activity, service
 * and listener from the latest login call, and posts the account details to
 * ExternalAuth/AuthPerson.
 */
public final class GoogleAuth implements ExternalAuthProvider {
    public WeakReference<Activity> activityRef;
    public o0_2 apiClient;
    public boolean awaitingActivityResult;
    public Service service;
    public ResultListener resultListener;

    public boolean signInInProgress;

    public boolean linkToCurrentAccount;

    public boolean selected;

    /**
     * Drops the activity and disconnects any client, then clears both progress flags so a later
     * login can start again. A failure while disconnecting is logged and never stops the flags
     * from being cleared.
     */
    public final void reset() {
        this.activityRef = null;
        o0_2 googleApiClient = this.apiClient;
        if (googleApiClient != null) {
            try {
                googleApiClient.h();
            } catch (Throwable throwable) {
                timber.log.Timber.e(throwable);
            }
        }
        this.signInInProgress = false;
        this.awaitingActivityResult = false;
    }

    /**
     * Returns null once the activity is collected or finishing, and also forgets a finishing
     * activity so later calls skip it.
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

    /**
     * Completes a sign-in whether it came from the saved result, the silent attempt or the
     * activity result. With no live activity all state is reset and the result is dropped.
     */
    public final void handleSignInResult(ka.b_2 signInResult) {
        if (getActivity() == null) {
            reset();
            return;
        }
        this.signInInProgress = false;
        // On success the account fields go into a JSON body with AuthType signup. ProfileImageUrl
        // is left out when the account has no photo, and linkToCurrentAccount is only added when
        // true.
        if (signInResult.b.g()) {
            GoogleSignInAccount googleSignInAccount = signInResult.c;
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Provider", "google");
            jsonObject.addProperty("AuthType", AccountAction.signup.name());
            jsonObject.addProperty("Id", googleSignInAccount.c);
            jsonObject.addProperty("Email", googleSignInAccount.e);
            jsonObject.addProperty("FirstName", googleSignInAccount.l);
            jsonObject.addProperty("LastName", googleSignInAccount.m);
            jsonObject.addProperty("DisplayName", googleSignInAccount.f);
            Uri uri = googleSignInAccount.g;
            if (uri != null) {
                jsonObject.addProperty("ProfileImageUrl", uri.toString());
            }
            if (this.linkToCurrentAccount) {
                jsonObject.addProperty("linkToCurrentAccount", Boolean.TRUE);
            }
            // Clearing the client here makes onActivityResult ignore a late 3215 result, so this
            // account is not posted twice.
            this.apiClient = null;
            Service service = this.service;
            ResultListener resultListener = this.resultListener;
            ApiRequest request = new ApiRequest(service, "ExternalAuth/AuthPerson");
            request.requestBody = jsonObject.toString();
            // The listener gets success and failure through the two handlers, delivered on the
            // scheduler passed to t().
            Single single = request.execute().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            DispatchingHandler dispatchingHandler = new DispatchingHandler(resultListener, 0);
            ActionConsumer actionConsumer = new ActionConsumer(resultListener, 3);
            single.subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(dispatchingHandler, actionConsumer));
            return;
        }
        Status status = signInResult.b;
        // 12501: sign-in cancelled by the user, no error shown
        if (status.c != 12501) {
            String str = status.d;
            if (str == null) {
                str = status.toString();
            }
            showError(str);
        }
    }

    /**
     * Logs the message and shows a generic error toast. It does nothing when the activity is gone
     * or finishing, or when the message is empty.
     */
    public final void showError(String str) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(str)) {
            String simpleName = GoogleAuth.class.getSimpleName();
            timber.log.Timber.Forest logger = timber.log.Timber.Forest;
            logger.tag(simpleName);
            logger.e(str);
            Toast.makeText(activity, activity.getString(R.string.error_unexpected_error), 0).show();
        }
    }

    @Override
    public final String getTitle() {
        return AppComponent2.getInstance().appContext.getString(R.string.auth_google);
    }

    @Override
    public final String getOnboardingTitle() {
        return AppComponent2.getInstance().appContext.getString(R.string.onboarding_authorization_google);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handled only while a client exists, since handleSignInResult clears it after a success.
        if (requestCode == 3215 && this.apiClient != null) {
            this.awaitingActivityResult = false;
            handleSignInResult(p_2.b(intent));
        }
    }

    @Override
    public final io.reactivex.disposables.Disposable login(Activity activity, Service service, boolean linkToCurrentAccount, String str, ResultListener resultListener) {
        this.activityRef = new WeakReference<>(activity);
        this.service = service;
        this.resultListener = resultListener;
        this.linkToCurrentAccount = linkToCurrentAccount;
        if (this.signInInProgress) {
            return null;
        }
        // Any earlier client is disconnected before a new one replaces it.
        o0_2 googleApiClient = this.apiClient;
        if (googleApiClient != null) {
            try {
                googleApiClient.h();
            } catch (Throwable throwable) {
                timber.log.Timber.e(throwable);
            }
        }
        // Set before the client is built, so an exception thrown while building leaves it true and
        // blocks later logins until reset().
        this.signInInProgress = true;

        // Build a Google API client for the sign-in API, requesting the e-mail scope
        GoogleSignInOptions.a_2 optionsBuilder = new GoogleSignInOptions.a_2(GoogleSignInOptions.m);
        optionsBuilder.a.add(GoogleSignInOptions.o);
        GoogleSignInOptions options = optionsBuilder.a();
        com.google.android.gms.common.api.c_2.a_2 clientBuilder = new com.google.android.gms.common.api.c_2.a_2(activity);
        com.google.android.gms.common.api.a_2 signInApi = ja.a_2.a;
        com.google.android.gms.common.internal.Preconditions.checkNotNull(signInApi, "Api must not be null");
        clientBuilder.g.put(signInApi, options);
        com.google.android.gms.common.api.a_2.e_2 baseClientBuilder = signInApi.a;
        com.google.android.gms.common.internal.Preconditions.checkNotNull(baseClientBuilder, "Base client builder must not be null");
        List impliedScopes = baseClientBuilder.a(options);
        clientBuilder.b.addAll(impliedScopes);
        clientBuilder.a.addAll(impliedScopes);
        // Registered as the connection-failed listener for the new client.
        CatalogCache catalogCache = new CatalogCache(this, activity);
        clientBuilder.m.add(catalogCache);
        com.google.android.gms.common.internal.Preconditions.checkArgument(!clientBuilder.g.isEmpty(), "must call addApi() to add at least one API");
        rb.a_2 defaultSignInOptions = rb.a_2.b;
        com.google.android.gms.common.api.a_2<rb.a_2> signInClientApi = rb.e_2.c;
        rb.a_2 signInOptions = clientBuilder.g.containsKey(signInClientApi) ? (rb.a_2) clientBuilder.g.get(signInClientApi) : defaultSignInOptions;
        ra.c_2 clientSettings = new ra.c_2(null, clientBuilder.a, clientBuilder.e, clientBuilder.c, clientBuilder.d, signInOptions);
        Map optionalApis = clientSettings.d;
        androidx.collection.ArrayMap optionalFlags = new androidx.collection.ArrayMap<>();
        androidx.collection.ArrayMap clients = new androidx.collection.ArrayMap<>();
        ArrayList<h2_2> clientCallbacks = new ArrayList<>();
        com.google.android.gms.common.api.a_2 exclusiveApi = null;
        Iterator iterator = clientBuilder.g.keySet().iterator();
        while (iterator.hasNext()) {
            com.google.android.gms.common.api.a_2 api = (com.google.android.gms.common.api.a_2) iterator.next();
            Object apiOptions = clientBuilder.g.get(api);
            boolean optional = optionalApis.get(api) != null;
            optionalFlags.put(api, optional);
            h2_2 callbacks = new h2_2(api, optional);
            clientCallbacks.add(callbacks);
            com.google.android.gms.common.api.a_2.a_3 apiClientBuilder = api.a;
            Objects.requireNonNull(apiClientBuilder, "null reference");
            com.google.android.gms.common.api.a_2.f_2 client = apiClientBuilder.b(clientBuilder.f, clientBuilder.i, clientSettings, apiOptions, callbacks, callbacks);
            clients.put(api.b, client);
            // Only one client may claim exclusive use. A second one throws, with the message sized
            // as both names plus the 21 characters of " cannot be used with ".
            if (client.b()) {
                if (exclusiveApi == null) {
                    exclusiveApi = api;
                } else {
                    String apiName = api.c;
                    String exclusiveApiName = exclusiveApi.c;
                    int capacity = String.valueOf(apiName).length() + 21 + String.valueOf(exclusiveApiName).length();
                    throw new IllegalStateException(b0.c_2.b(new StringBuilder(capacity), apiName, " cannot be used with ", exclusiveApiName));
                }
            }
        }
        // With an exclusive client the builder's scopes must equal the implied ones, so extra
        // scopes belong in the sign-in options.
        if (exclusiveApi != null && !clientBuilder.a.equals(clientBuilder.b)) {
            throw new IllegalStateException(String.format("Must not set scopes in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead.",
                    exclusiveApi.c));
        }
        int signInMode = o0_2.m(clients.values(), true);
        Context context = clientBuilder.f;
        ReentrantLock lock = new ReentrantLock();
        Looper looper = clientBuilder.i;
        GoogleApiAvailability apiAvailability = clientBuilder.j;
        rb.b_2 signInClientFactory = clientBuilder.k;
        ArrayList<com.google.android.gms.common.api.c_2.b_2> connectionCallbacks = clientBuilder.l;
        ArrayList<com.google.android.gms.common.api.c_2.c_3> connectionFailedListeners = clientBuilder.m;
        int autoManageId = clientBuilder.h;
        o0_2 newClient = new o0_2(context, lock, looper, clientSettings, apiAvailability, signInClientFactory, optionalFlags,
                connectionCallbacks, connectionFailedListeners, clients, autoManageId, signInMode, clientCallbacks);
        Set<com.google.android.gms.common.api.c_2> allClients = com.google.android.gms.common.api.c_2.a;
        synchronized (allClients) {
            allClients.add(newClient);
        }
        // The builder is never set up for auto-management here, so this branch does not run.
        if (clientBuilder.h >= 0) {
            LifecycleCallback.c(null);
            throw null;
        }
        this.apiClient = newClient;

        // Use a saved sign-in result if it fits the requested options, else try a silent sign-in
        Context clientContext = newClient.f;
        GoogleSignInOptions clientOptions = ((la.h_2) newClient.l()).G;
        ua.a_2 signInLogger = p_2.a;
        signInLogger.a("silentSignIn()");
        signInLogger.a("getEligibleSavedSignInResult()");
        Objects.requireNonNull(clientOptions, "null reference");
        la.q_2 storage = la.q_2.a(clientContext);
        GoogleSignInOptions savedOptions;
        synchronized (storage) {
            savedOptions = storage.c;
        }
        ka.b_2 savedResult = null;
        // A saved result is reused only when the account matches, the options do not force a code
        // request, any server auth request matches the saved one, and the saved scopes cover every
        // requested scope.
        if (savedOptions != null) {
            Account savedAccount = savedOptions.d;
            Account requestedAccount = clientOptions.d;
            if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount)) && !clientOptions.f
                    && (!clientOptions.e || savedOptions.e && com.google.android.gms.common.internal.Objects.equal(clientOptions.h, savedOptions.h))) {
                Set savedScopes = new HashSet<>(savedOptions.g());
                if (savedScopes.containsAll(new HashSet<>(clientOptions.g()))) {
                    la.q_2 accountStorage = la.q_2.a(clientContext);
                    GoogleSignInAccount signInAccount;
                    synchronized (accountStorage) {
                        signInAccount = accountStorage.b;
                    }
                    // The saved account has to stay valid for more than five minutes
                    if (signInAccount != null && System.currentTimeMillis() / 1000L < signInAccount.i - 300L) {
                        savedResult = new ka.b_2(signInAccount, Status.g);
                    }
                }
            }
        }
        qa.l_2 pendingResult;
        if (savedResult != null) {
            signInLogger.a("Eligible saved sign in result found");
            BasePendingResult result = new pa.h_2<>(newClient);
            result.setResult(savedResult);
            pendingResult = new qa.l_2<>(result);
        } else {
            signInLogger.a("trySilentSignIn()");
            com.google.android.gms.common.api.internal.a_2 silentSignIn = newClient.j(new la.j_2(newClient, clientContext, clientOptions));
            pendingResult = new qa.l_2<>(silentSignIn);
        }
        // A result that is already available is handled at once with a zero wait. The inner check
        // repeats the outer one, so its throw is not reached.
        if (pendingResult.a.isReady()) {
            if (pendingResult.a.isReady()) {
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                handleSignInResult((ka.b_2) pendingResult.a.await(0L, timeUnit));
            } else {
                throw new IllegalStateException("Result is not available. Check that isDone() returns true before calling get().");
            }
        } else {
            // Otherwise the callback waits for the silent attempt while the interactive sign-in
            // screen is also started with request code 3215. Whichever finishes first then clears
            // the client.
            pendingResult.setResultCallback((pa.f_2<ka.b_2>) this::handleSignInResult);
            o0_2 currentClient = this.apiClient;
            activity.startActivityForResult(p_2.a(currentClient.f, ((la.h_2) currentClient.l()).G), 3215);
        }
        return null;
    }

    @Override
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

    @Override
    public final boolean isSelected() {
        return this.selected;
    }

    @Override
    public final io.reactivex.disposables.Disposable link(Activity activity, Service service, ResultListener resultListener) {
        login(activity, service, true, null, resultListener);
        return null;
    }

    @Override
    public final int getLogoRes() {
        return R.drawable.ic_logo_googleg_48_dp;
    }

    @Override
    public final int getBorderColorRes() {
        return R.color.google_plus_signin_border;
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.google_plus_signin_bg;
    }

    @Override
    public final String getContentDescription(Context context) {
        return context.getString(R.string.onboarding_authorization_google_content_description);
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_google_icon;
    }

    @Override
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public final int getTextColorRes() {
        return R.color.google_plus_signin_text;
    }

    @Override
    public final int getBrandColorRes() {
        return R.color.google_color;
    }
}
