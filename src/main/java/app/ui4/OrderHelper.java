package app.ui4;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.NotificationHelper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileTrackingService;
import com.evsanor.pressreader.android.core.catalog.Issue;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.util.List;

import app.account4.AccountManager;
import app.api.SubscriptionQueries;
import app.account4.ServiceSubscriptionCache;
import app.analytics4.CompositeAnalyticsTracker;
import app.catalog.db.NewspaperCatalogDao;
import app.config2.AppConfig;
import app.di2.AppComponent2;
import app.library2.MyLibraryCatalog;
import app.navigation.AppNavigator;
import app.rx2.EventBus;
import app.settings3.HotspotManager;
import billing.IapData;
import dagger.Lazy;

/**
 * Orders one issue for an activity: resolves the service and the user's subscription, asks the
 * server for the issue (get-issues) and reports the outcome. A free or granted issue completes
 * with finishResult(true); an issue that must be bought goes to the order screen through the
 * listener.
 */
public final class OrderHelper {

    public final Activity activity;
    public final NewspaperCatalogDao appSession;
    public final HotspotManager hotspotManager;
    public final AppConfig appConfiguration;
    public final MyLibraryCatalog issueRepository;
    public final AppNavigator navigator;
    public final NotificationHelper serviceStore;
    public final CompositeAnalyticsTracker analyticsTracker;
    public final Lazy<ProfileTrackingService> profileTracking;
    public final AccountManager accountManager;
    public final ServiceSubscriptionCache sessionStore;

    public final OrderState state = new OrderState();
    public OrderListener listener;
    public ResultCallback resultCallback;
    public OrderTag orderTag;
    /** The store purchase sent with the order as proof of payment. */
    public IapData subscriptionTask;
    public NewspaperInfo info;
    public boolean isLoading;
    public boolean isDialogShown;
    public boolean animate;
    public boolean reload;
    public boolean silent;
    public boolean fromLibrary;
    public boolean skipDownload;
    public boolean openPage;

    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public OrderHelper(Activity activity, NewspaperCatalogDao appSession, HotspotManager hotspotManager,
                       AppConfig appConfiguration, MyLibraryCatalog issueRepository, AppNavigator navigator,
                       NotificationHelper serviceStore, CompositeAnalyticsTracker analyticsTracker,
                       Lazy<ProfileTrackingService> profileTracking, AccountManager accountManager,
                       ServiceSubscriptionCache sessionStore) {
        this.activity = activity;
        this.appSession = appSession;
        this.hotspotManager = hotspotManager;
        this.appConfiguration = appConfiguration;
        this.issueRepository = issueRepository;
        this.navigator = navigator;
        this.serviceStore = serviceStore;
        this.analyticsTracker = analyticsTracker;
        this.profileTracking = profileTracking;
        this.accountManager = accountManager;
        this.sessionStore = sessionStore;
    }

    /**
     * Resolves the service and the subscription, then checks whether the issue is free; the
     * answer decides whether the issues are requested at once or after an account notice.
     */
    public final void loadIssue() {
        isLoading = true;
        state.issueKey = state.code;
        disposables.add(io.reactivex.Single.fromCallable(new ServiceResolver(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new ResultMapper(this, 0))
                .map(new CatalogFlagMapper(this))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DialogConsumer(this, 0), new MultiConsumer(this, 0)));
    }

    /** Sends the get-issues request for the order state; the reply goes to handleOrderResult. */
    public final void reloadIssues() {
        isLoading = true;
        disposables.add(io.reactivex.Single.fromCallable(new IssuesFetcher(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ActionConsumer(this, 0), new MultiConsumer(this, 0)));
    }

    /**
     * A missing reply offers a retry; result "0" means the issue is the user's and the order
     * completes; any other result opens the order screen.
     */
    public final void handleOrderResult(GetIssuesResponse response, Throwable error) {
        isLoading = false;
        if (activity.isFinishing()) {
            return;
        }
        if (response == null) {
            String message = error != null && error.getMessage() != null
                    ? error.getMessage() : activity.getString(R.string.error_contacting_server);
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.error_dialog_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.btn_retry, (dialog, which) -> reloadIssues())
                    .setNegativeButton(R.string.btn_cancel, (dialog, which) -> finishResult(false))
                    .setCancelable(false)
                    .show();
            return;
        }
        EventBus.instance.post(new OrderEvent());
        if ("0".equals(response.getMetadata().get("result"))) {
            finishResult(true);
        } else {
            openOrderScreenDefault(response);
        }
    }

    /** Hands the reply to the listener, which opens the order (payment) screen for it. */
    public final void openOrderScreenDefault(GetIssuesResponse response) {
        finishResult(false);
        if (listener != null) {
            listener.onFailure(response);
        }
    }

    /** Shows a server message about the user's account, then goes on with the order. */
    public final void showMessage(String message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.account_status)
                .setMessage(message)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> reloadIssues())
                .show();
    }

    public final void finishResult(boolean success) {
        isLoading = false;
        if (resultCallback != null) {
            resultCallback.onResult(success);
        }
    }

    /**
     * Puts the service the issue is ordered from in the state: the given one, else the default
     * service when the issue has it, else the issue's first service.
     */
    public static void pickServiceForIssue(Issue issue, Service service, List<Issue> issues, OrderState state) {
        if (service == null && issue != null) {
            List<Service> services = issue.getServices();
            Service current = AppComponent2.getInstance().getServiceManager().getDefault();
            service = current != null && services.contains(current) ? current
                    : services.isEmpty() ? null : services.get(0);
        }
        state.service = service;
    }

    public static final class OrderState {
        public String code;
        public String issueKey;
        public IssueDateInfo date;
        public Service service;
        public SubscriptionState serviceInfo;
        public SubscriptionQueries.ProviderRef externalInfo;
        public Object pendingRequest;
        public boolean checkAccess;
        public boolean skipAnimation;
        public boolean isSingle;
        public boolean isPurchased;
        public boolean hasFreeAccess;
        /** The subscribe switch: the issue is requested, the choice to keep it downloaded, and a forced refresh. */
        public boolean isRequested, keepDownloaded, forceRefresh;
    }

    public interface ResultCallback {
        void onResult(boolean success);
    }

    public interface OrderListener {
        void onSuccess(GetIssuesResponse result);

        void onFailure(GetIssuesResponse result);
    }

    /** What started the order, such as an article's details panel. */
    public interface OrderTag {
    }

    /** Posted on the event bus when an order has an answer from the server. */
    public static final class OrderEvent {
    }

    /** Posted when the issue of a service changed (bought, activated); issueKey is its cid. */
    public static final class ServiceIssue {
        public final Service service;
        public final String issueKey;

        public ServiceIssue(Service service, String issueKey) {
            this.service = service;
            this.issueKey = issueKey;
        }
    }
}
