/*
 * Holds the state for opening one issue. The caller copies options in through applyOptions and
 * sets cid, issueDate, service and purchase before startLoad. startLoad moves that state into the
 * OrderHelper, installs ProceedCallback and starts the load. ProceedCallback then either reloads
 * through ReloadIssueTask or calls openWhenReady. openWhenReady reports at once or, for items not
 * yet allowed to open, shows a cancellable dialog and waits on download events.
 */
package app.library.actions;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.android.billingclient.api.Purchase;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.NotificationHelper;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.util.Date;

import app.listeners.IdleTimeoutActivity;
import app.library2.LibraryItem;
import app.library2.MyLibraryCatalog;
import app.navigation.AppNavigator;
import app.events.DownloadEvent;
import app.ui4.OrderHelper;
import billing.IapData;
import logging.Logger;
import dagger.Lazy;
import org.reactivestreams.Subscription;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;

public final class OpenNewspaperTask {
    public final IdleTimeoutActivity activity;
    public final OrderHelper loader;
    public final AppNavigator library;

    public final Lazy<NotificationHelper> notificationHelper;
    public final Lazy<MyLibraryCatalog> catalogProvider;

    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Issue waiting for its download to finish; DispatchingConsumer compares events against it
     * while holding a lock on this task.
     */
    public OrderHelper.OrderState pendingIssue;

    public String cid;
    public Date issueDate;
    /**
     * Callback that ProceedCallback and ReloadIssueTask pass to openWhenReady.
     */
    public OrderHelper.ResultCallback onComplete;
    public ProgressDialog progressDialog;
    /**
     * Callback stored while waiting for a download event, later called by DispatchingConsumer.
     */
    public OrderHelper.ResultCallback callback;
    public Purchase purchase;
    public Service service;
    /**
     * Set to loader by startLoad; ProceedCallback and ReloadIssueTask read downloader.state, so
     * they depend on startLoad having run.
     */
    public OrderHelper downloader;
    /**
     * Download-event subscription, cancelled by LoadCancelListener or after a matching event.
     */
    public Subscription subscription;

    public NewspaperInfo info;
    public boolean animate;
    public boolean reload;
    public boolean checkAccess;
    public boolean silent;
    public boolean skipAnimation;
    public boolean fromLibrary;
    public boolean skipDownload;
    public boolean openPage;


    public OpenNewspaperTask(IdleTimeoutActivity activity, OrderHelper loader, AppNavigator library, Lazy<NotificationHelper> notificationHelper, Lazy<MyLibraryCatalog> catalogProvider) {
        this.activity = activity;
        this.loader = loader;
        this.library = library;
        this.notificationHelper = notificationHelper;
        this.catalogProvider = catalogProvider;
    }


    /**
     * Copies options under different field names: forceOpen becomes animate, showProgress becomes
     * reload, showDialog becomes checkAccess and showError becomes silent. autoClose is not
     * copied.
     */
    public final OpenNewspaperTask applyOptions(OpenOptions options) {
        this.info = options.info;
        this.animate = options.forceOpen;
        this.reload = options.showProgress;
        this.checkAccess = options.showDialog;
        this.silent = options.showError;
        this.skipAnimation = options.skipAnimation;
        this.fromLibrary = options.fromLibrary;
        this.skipDownload = options.skipDownload;
        this.openPage = options.openPage;
        return this;
    }

    /**
     * Dismissing can throw, for example when the window is already gone, so failures are only
     * logged.
     */
    public final void dismissProgress() {
        Dialog progressDialog = this.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                this.progressDialog.dismiss();
            } catch (Throwable e) {
                Logger.logError(e);
            }
        }
    }


    public final void startLoad() {
        Dialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        OrderHelper loader = this.loader;
        downloader = loader;
        // The order state is edited in place, so these values are what ProceedCallback and
        // ReloadIssueTask later read through downloader.state.
        OrderHelper.OrderState state = loader.state;
        state.code = cid;
        state.date = new IssueDateInfo(issueDate);
        state.service = service;
        state.checkAccess = checkAccess;
        loader.animate = animate;
        loader.reload = reload;
        loader.info = info;
        state.skipAnimation = skipAnimation;
        loader.silent = silent;
        loader.fromLibrary = fromLibrary;
        loader.skipDownload = skipDownload;
        loader.openPage = openPage;

        // Only the first product of the purchase is passed on with its token.
        if (purchase != null) {
            loader.subscriptionTask = new IapData((String) purchase.getProducts().get(0), purchase.getPurchaseToken());
        }
        // A successful load opens the returned issues; a failure opens registration through the
        // activity's router.
        downloader.listener = new OrderHelper.OrderListener() {
            @Override
            public final void onSuccess(GetIssuesResponse result) {
                library.openIssuesWithResponse(activity, result);
            }

            @Override
            public final void onFailure(GetIssuesResponse result) {
                RouterFragment router = AppNavigator.findRouter(activity);
                library.openRegistrationForIssues(router, result, false);
            }
        };

        downloader.resultCallback = new ProceedCallback(this);
        downloader.loadIssue();
    }


    /**
     * Waits only when animate and reload are both true and the stored item exists but does not
     * allow download yet. For example, animate true with reload false reports false to the
     * callback at once. A null callback means nothing is reported.
     */
    public final void openWhenReady(IdleTimeoutActivity activity, OrderHelper.ResultCallback callback, boolean reload, boolean animate, OrderHelper.OrderState issue) {
        if (animate && reload) {
            MyLibraryCatalog catalog = catalogProvider.get();
            LibraryItem i = catalog.findByIdAndDate(issue.code, issue.date != null ? issue.date.issueDate : null);
            if (i != null && !i.isDownloadAllowed()) {
                // When the item is already processing, no dialog is shown, but the subscription
                // below is still made.
                if (!i.isProcessing()) {
                    progressDialog = notificationHelper.get().showIndeterminateProgress(activity, activity.getText(R.string.dlg_processing), new LoadCancelListener(this));
                    progressDialog.show();
                }

                // Events arrive on the main thread. A download error reaches DownloadErrorHandler,
                // which reports reload as its retry value.
                subscription = (Subscription) DownloadEvent.observe().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DispatchingConsumer(this, 0),
                        new DownloadErrorHandler(this, callback, activity, reload));
                // An event that arrives before pendingIssue is set fails DispatchingConsumer's
                // null check and is ignored.
                this.callback = callback;
                pendingIssue = issue;
                return;
            }
        }
        if (callback != null) {
            callback.onResult(reload);
        }
    }

    /**
     * Every flag defaults to false except autoClose, which defaults to true so that stored issues
     * open in downloadAndOpen.
     */
    public static final class OpenOptions {
        public boolean forceOpen = false;
        public boolean showProgress = false;
        public boolean showDialog = false;
        public boolean showError = false;
        public boolean fromLibrary = false;
        public boolean autoClose = true;
        public boolean skipDownload = false;
        public boolean skipAnimation = false;
        public boolean openPage = false;
        public NewspaperInfo info;

        public OpenOptions(NewspaperInfo info) {
            this.info = info;
        }
    }

}
