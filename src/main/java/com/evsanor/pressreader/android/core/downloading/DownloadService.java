/*
 * Android bound service that starts, stops and pauses downloads of library catalog items, running
 * each request as a task on the shared TaskExecutor. Clients reach it through a Messenger whose
 * IncomingHandler turns message codes into client registration or into single-item start and stop
 * requests, each carried as a DownloadRequest. onCreate builds the DownloadManager, subscribes to
 * library, item and connectivity events, registers a storage listener and triggers a refresh, and
 * onDestroy stops all items and undoes those registrations. Network state and the Wi-Fi-only data
 * setting, checked through canDownloadNow and shouldPauseBook, decide which item method each
 * request calls.
 */
package com.evsanor.pressreader.android.core.downloading;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import app.library2.MyLibraryCatalog;
import app.library2.LibraryItem;

import app.mylibrary.book.MyLibraryBook;

import app.rx2.EventBus;

import app.download.DownloadManager;
import app.download.DownloadNotifier;
import app.download.DownloadServiceAction;
import app.download.ItemHolder;
import app.download.LogErrorHandler;
import app.download.ProgressCallbacks;
import app.download.ResultOrErrorHandler;

import app.di2.AppComponent2;

import app.calendar.IssueDateComparator;

import app.account4.CallbackConsumer2;

import pages.PageInfo;

import com.evsanor.pressreader.android.core.StorageUtils;
import com.evsanor.pressreader.android.core.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui4.DialogConsumer;
import app.ui4.NetworkUtils;

import io.reactivex.disposables.CompositeDisposable;

public class DownloadService extends Service {

    public static final int DEFAULT_FLAGS = 0;
    /**
     * Reply messengers of registered clients. IncomingHandler changes this list only while
     * synchronized on the list itself.
     */
    public final ArrayList<Messenger> clients = new ArrayList<>();
    public DownloadNotifier notificationHelper = new DownloadNotifier();
    /**
     * Set in onCreate; the executor tasks in startDownloading and stopDownloading dereference it,
     * so they must not run before onCreate.
     */
    public DownloadManager downloader;
    /**
     * Holds the three subscriptions made in onCreate so onDestroy can clear them together.
     */
    public CompositeDisposable subscriptions;
    public final Messenger messenger;
    /**
     * Kept so onDestroy can remove this same instance from StorageUtils.listeners.
     */
    public DownloadServiceAction storageListener;

    public DownloadService() {
        this.messenger = new Messenger(new IncomingHandler());
    }

    /**
     * True only when downloading is blocked (there is no network, or Wi-Fi-only is on and the
     * device is not on Wi-Fi) and the item is in progress but not download-allowed. Example: on
     * mobile data with Wi-Fi-only on, an in-progress item that is not allowed returns true.
     */
    public static boolean shouldPauseBook(DownloadService downloadService, LibraryItem book) {
        return (!NetworkUtils.isNetworkConnected() || !DownloadService.canDownloadNow()) &&
                !book.isDownloadAllowed() && book.isDownloadInProgress();
    }

    /**
     * False only when the Wi-Fi-only data setting is on and the device is not on Wi-Fi; with the
     * setting off it returns true even with no network.
     */
    public static boolean canDownloadNow() {
        return !AppComponent2.getInstance().getTokenProvider().isDataAccessWifi() || NetworkUtils.isOnWifi();
    }

    /**
     * Does its work on TaskExecutor, not on the caller's thread. All items are handled in
     * IssueDateComparator order, and a single item is looked up by row id.
     */
    public final void startDownloading(final DownloadRequest request, final boolean isRefresh) {
        TaskExecutor.instance.execute(new TaskExecutor.Task() {
            @Override
            public void run() {
                timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                logger.tag("DownloadService");
                logger.e("startDownloading " + (request.allItems ? "All items" : request.bookId));

                // Only entries that are not yet download-allowed are touched; a MyLibraryBook also
                // needs a license, while other item types count as licensed.
                if (request.allItems) {
                    List<LibraryItem> books = AppComponent2.getInstance().getDalraVan().getItemsCopy();
                    Collections.sort(books, new IssueDateComparator());
                    for (LibraryItem book : books) {
                        boolean hasLicense = true;
                        if (book instanceof MyLibraryBook) {
                            final MyLibraryBook mlibrarybook = (MyLibraryBook) book;
                            hasLicense = mlibrarybook.getLicense() != null;
                        }
                        // The instanceof test above is false for null, so a null entry keeps
                        // hasLicense true and is filtered out only by this null check.
                        if (book != null && !book.isDownloadAllowed() && hasLicense) {
                            // When downloads are blocked and auto-download is off, beginDownload
                            // is called; otherwise the call toggles, aborting a download that is
                            // already requested and requesting any other one with the isRefresh
                            // flag.
                            if (!canDownloadNow() && !book.autoDownloadEnabled) {
                                book.beginDownload();
                            } else {
                                if (book.isDownloadRequested()) {
                                    book.abortDownload();
                                } else {
                                    book.requestDownload(isRefresh);
                                }
                            }
                        }
                    }
                } else {
                    LibraryItem catalogItem = AppComponent2.getInstance().getDalraVan().findByRowId(request.bookId);
                    // A single item goes ahead only if downloads are allowed now or its
                    // auto-download is on; an id that is not found does nothing.
                    if (catalogItem != null && (canDownloadNow() || catalogItem.autoDownloadEnabled)) {
                        // The progress listener is attached before either branch, so the queued or
                        // restarted download reports back to this service.
                        catalogItem.setProgressListener(new ProgressCallbacks(DownloadService.this, catalogItem));
                        // If the item has a cache root but its issue directory is missing, a stop
                        // is queued by publish time and the item is restarted through
                        // beginDownload instead of being enqueued.
                        if (catalogItem.cacheRoot != null && !catalogItem.getIssueDir(true).exists()) {
                            Log.v("DownloadService", "No data dir found");
                            stopDownloading(DownloadRequest.forBook(catalogItem.getPublishTime()));
                            catalogItem.beginDownload();
                        } else {
                            downloader.enqueueDownload(catalogItem);
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts all items as a refresh only when force is true and storage is usable, meaning
     * internal memory is selected or external storage is both readable and writable. Every other
     * case stops all items; for example, force true with internal memory off and external storage
     * not writable.
     */
    public final void refreshDownloads(boolean force) {
        if (force && (AppComponent2.getInstance().getTokenProvider().isUseInternalMemory() || StorageUtils.externalReadable && StorageUtils.externalWritable)) {
            startDownloading(DownloadRequest.forAll(), true);
        } else {
            stopDownloading(DownloadRequest.forAll());
        }
    }

    /**
     * Also runs as a TaskExecutor task, and both branches end with a progress notification update.
     */
    public final void stopDownloading(final DownloadRequest request) {
        TaskExecutor.instance.execute(new TaskExecutor.Task() {
            @Override
            public void run() {
                if (request.allItems) {
                    for (LibraryItem book : AppComponent2.getInstance().getDalraVan().getItemsCopy()) {
                        // Items that meet the pause rule get beginDownload unless auto-download is
                        // on; every other item gets stopDownload.
                        if (shouldPauseBook(DownloadService.this, book)) {
                            if (!book.autoDownloadEnabled) {
                                book.beginDownload();
                            }
                        } else {
                            book.stopDownload();
                        }
                    }
                } else {
                    MyLibraryCatalog catalog = AppComponent2.getInstance().getDalraVan();
                    LibraryItem catalogItem = null;
                    // look the item up under the catalog's read lock
                    MyLibraryCatalog.lock.readLock().lock();
                    // The lock is taken before try and released in finally, so an exception while
                    // scanning cannot leave the read lock held.
                    try {
                        for (LibraryItem item : catalog.getItems()) {
                            // Matches on publish time and keeps the first match.
                            if (item.getPublishTime() == request.bookId) {
                                catalogItem = item;
                                break;
                            }
                        }
                    } finally {
                        MyLibraryCatalog.lock.readLock().unlock();
                    }
                    if (catalogItem != null && shouldPauseBook(DownloadService.this, catalogItem)) {
                        catalogItem.stopDownload();
                    }
                    // The downloader cancel runs even when no item matched: null is not a
                    // MyLibraryBook, so it falls through to cancelById with the raw request id.
                    if (catalogItem instanceof MyLibraryBook) {
                        downloader.cancelBookDownload(catalogItem.getCid());
                    } else {
                        downloader.cancelById(request.bookId);
                    }
                }
                notificationHelper.updateProgress(DownloadService.this.getBaseContext());
            }
        });
    }

    @Override
    public final void onCreate() {
        timber.log.Timber.Forest logger = timber.log.Timber.Forest;
        logger.tag("DownloadService");
        logger.e("onCreate");

        downloader = new DownloadManager();

        subscriptions = new CompositeDisposable();
        // Library-changed and ItemHolder events are handled on the main thread, and errors go to
        // the given logging handlers rather than being thrown.
        subscriptions.add(EventBus.instance.ofType(MyLibraryCatalog.LibraryChangedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DialogConsumer(this, 1), LogErrorHandler.LOG_ERROR_HANDLER));
        subscriptions.add(EventBus.instance.ofType(ItemHolder.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PageInfo(this, 4), ResultOrErrorHandler.ERROR_LOGGER));
        subscriptions.add(NetworkUtils.observeConnection(new CallbackConsumer2(this, 4)));

        storageListener = new DownloadServiceAction(this);
        StorageUtils.listeners.add(storageListener);
        // The current connection state is passed as force, so a service created offline stops all
        // items instead of starting them.
        refreshDownloads(NetworkUtils.isNetworkConnected());
    }

    @Override
    public final void onDestroy() {
        // Queues a stop of all items before it drops the event subscriptions and the storage
        // listener.
        stopDownloading(DownloadRequest.forAll());
        subscriptions.clear();

        StorageUtils.listeners.remove(storageListener);
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /**
     * Request for either one item or all items. The all-items paths in startDownloading and
     * stopDownloading never read bookId.
     */
    public static final class DownloadRequest {
        public final long bookId;
        public final boolean allItems;

        public DownloadRequest(long id, boolean all) {
            bookId = id;
            allItems = all;
        }

        public static DownloadRequest forAll() {
            return new DownloadRequest(Integer.MIN_VALUE, true);
        }

        /**
         * The same id is resolved by row id when starting and by publish time when stopping.
         */
        public static DownloadRequest forBook(long publishTime) {
            return new DownloadRequest(publishTime, false);
        }
    }

    public final class IncomingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // msg.arg1 is an int and is widened to the long id; any unknown code goes to the base
            // Handler.
            switch (msg.what) {
                case 1: // register a client
                    // Registering the same messenger twice adds it twice, and removing one that is
                    // not registered leaves the list unchanged.
                    synchronized (clients) {
                        clients.add(msg.replyTo);
                    }
                    break;
                case 2: // unregister a client
                    synchronized (clients) {
                        clients.remove(msg.replyTo);
                    }
                    break;
                case 3: // start downloading a single item
                    startDownloading(DownloadRequest.forBook(msg.arg1), false);
                    break;
                case 4: // stop downloading a single item
                    stopDownloading(DownloadRequest.forBook(msg.arg1));
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
