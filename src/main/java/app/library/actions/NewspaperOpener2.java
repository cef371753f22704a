/*
 * Coordinates opening and downloading newspaper issues for one IdleTimeoutActivity. The
 * constructor binds a DownloadServiceClient whose listener is a ReplyCache and subscribes to two
 * EventBus library events, handled by SwitchConsumer and ActionConsumer. openNewspaper either
 * requests a download of an issue already in the library or builds open options for
 * NewspaperOpener.downloadAndOpen, while openIssue routes straight to the issue through the
 * router. release undoes the constructor's work by cancelling both subscriptions, detaching the
 * listener and unbinding the service.
 */
package app.library.actions;

import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Issue;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.listeners.IdleTimeoutActivity;
import app.library3.LibraryGroupContract;
import app.di2.AppComponent2;
import app.download.DownloadServiceClient;
import app.rx2.EventBus;
import app.library2.MyLibraryCatalog;
import app.library2.LibraryItem;
import io.reactivex.internal.subscribers.LambdaSubscriber;
import app.navigation.AppNavigator;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import app.publications2.SwitchConsumer;
import app.ui4.ActionConsumer;

public class NewspaperOpener2 {

    public LambdaSubscriber storeSubscription;
    public LambdaSubscriber catalogSubscription;

    public DownloadServiceClient serviceConnection;
    public ReplyCache replyCache;
    public IdleTimeoutActivity context;

    public NewspaperOpener2(IdleTimeoutActivity context) {
        this.context = context;
        new androidx.collection.LruCache<>(20);
        serviceConnection = new DownloadServiceClient(context);
        replyCache = new ReplyCache();
        // The listener is assigned before bindDownloadService, so it is already in place when
        // binding starts.
        serviceConnection.listener = replyCache;
        serviceConnection.bindDownloadService();
        // Both library event streams are switched to the scheduler from io.reactivex.android.schedulers.AndroidSchedulers before the
        // consumers run. Errors only go to logging and do not stop the app.
        storeSubscription = (LambdaSubscriber) EventBus.instance
                .ofType(MyLibraryCatalog.LibraryItemsUpdatedEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SwitchConsumer(this, 4), ErrorLogger.INSTANCE);
        catalogSubscription = (LambdaSubscriber) EventBus.instance
                .ofType(MyLibraryCatalog.LibraryChangedEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ActionConsumer(this, 2), ErrorConsumer.LOG_ERRORS);
    }

    /**
     * Stores an entry for the contract, keyed by its hashCode, only when the item can neither be
     * downloaded nor is processing; a null holder or null item does nothing, and a later contract
     * with the same hashCode replaces the earlier entry.
     */
    public final void cacheReply(IssueHolder holder, final LibraryGroupContract contract) {
        if (holder != null && holder.issue != null) {
            LibraryItem item = holder.issue;
            boolean visible = item.isDownloadAllowed() || item.isProcessing();
            if (!visible) {
                replyCache.replies.put(contract.hashCode(), replyCache.new ReplyEntry(contract));
            }
        }
    }

    public final void openNewspaper(Issue issue, Date issueDate, Service service,
                            final int openMode, boolean forceOpen, boolean showDialog, boolean silentOrder) {
        // The library lookup needs a date; with a null date there is no existing item and the else
        // branch returns without acting.
        LibraryItem exitstingIssue =
                issueDate == null ? null : AppComponent2.getInstance().getDalraVan().findByIdAndDate(issue.cid, issueDate);
        // Example: openMode 2 with libraryId 5, not hidden, not a trial and not yet downloadable
        // takes this branch and requests a download instead of opening; openMode 0 always takes
        // the else branch.
        if (openMode == 2 && exitstingIssue != null
                && exitstingIssue.libraryId != 0
                && !exitstingIssue.isHidden
                && !exitstingIssue.isTrial
                && !exitstingIssue.isDownloadAllowed()) {
            // With silentOrder true nothing is done here; otherwise a running download has its
            // request flag cleared, or a new download starts after the activity's Wi-Fi check.
            if (!silentOrder) {
                if (exitstingIssue.isDownloadInProgress()) {
                    exitstingIssue.setDownloadRequested(false);
                } else {
                    context.runAfterWifiCheck(new DownloadRunnable(exitstingIssue, 2), exitstingIssue);
                }
            }
        } else {
            if (issueDate == null) {
                return;
            }
            NewspaperInfo cachedInfo = new NewspaperInfo();
            cachedInfo.title = issue.cid;
            cachedInfo.date = issueDate;
            cachedInfo.countryCode = service != null ? service.getName() : null;
            cachedInfo.category = issue.getScheduleType();
            OpenNewspaperTask.OpenOptions openOptions = new OpenNewspaperTask.OpenOptions(cachedInfo);
            openOptions.autoClose = forceOpen;
            // Example: forceOpen true with openMode 2 gives autoClose true but forceOpen false,
            // and showProgress is true only for mode 0.
            openOptions.forceOpen = forceOpen && openMode != 2;
            openOptions.showProgress = openMode == 0;
            openOptions.showDialog = showDialog;
            NewspaperOpener.downloadAndOpen(context, openOptions, null);
        }
    }

    /**
     * Disposes pending opener work, cancels both subscriptions, then detaches the service;
     * serviceConnection ends up null, so a second call skips the service part.
     */
    public final void release() {
        NewspaperOpener.disposeAll();
        if (catalogSubscription != null) {
            SubscriptionHelper.cancel(catalogSubscription);
        }
        if (storeSubscription != null) {
            SubscriptionHelper.cancel(storeSubscription);
        }
        if (serviceConnection != null) {
            serviceConnection.listener = null;
            if (serviceConnection.bound) {
                if (serviceConnection.serviceMessenger != null) {
                    try {
                        // The service is told through its messenger before unbinding, with
                        // replyMessenger as the reply target; a RemoteException is only logged and
                        // unbinding still proceeds.
                        Message msg = Message.obtain(null, 2);
                        msg.replyTo = serviceConnection.replyMessenger;
                        serviceConnection.serviceMessenger.send(msg);
                    } catch (RemoteException e) {
                        timber.log.Timber.e(e);
                    }
                }

                try {
                    serviceConnection.context.unbindService(serviceConnection.connection);
                } catch (Exception e) {
                    timber.log.Timber.e(e);
                }
                // Set false even when unbinding threw, since that failure is only logged.
                serviceConnection.bound = false;
            }

            serviceConnection = null;
        }
    }

    /**
     * Formats the date as year, month and day digits with Locale.US; a null issueDate or service
     * throws before the router is called.
     */
    public final void openIssue(final String cid, final String issueId, final Date issueDate, Service service) {

        RouterFragment routerFragment = AppNavigator.findRouter(context);
        String date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate);
        AppComponent2.getInstance().getRouter().openIssue(routerFragment, cid, issueId, date, service.getName());

    }

    public final class ReplyCache implements DownloadServiceClient.DownloadListener {

        public final SparseArray<ReplyEntry> replies = new SparseArray<>();

        public final class ReplyEntry {

            /**
             * The contract is held weakly, so the cache does not keep it alive.
             */
            public final WeakReference<LibraryGroupContract> reference;

            public ReplyEntry(LibraryGroupContract reference) {
                this.reference = new WeakReference<>(reference);
            }
        }
    }

    public void reset() {
        // Intentionally empty.
    }
}
