/*
 * Opens newspapers and featured documents from the local library, and looks an issue up in the
 * catalog and downloads it when it is not stored. Items are found in the app component's library
 * store by title and date, and a hidden or trial item counts as absent. Stored items go through
 * openDownloadedNewspaper, which opens at once through an access check or defers behind the
 * activity's Wi-Fi check. Missing items start an async settings lookup whose result goes to
 * RouterResultConsumer. Those subscriptions are kept in a shared static CompositeDisposable that
 * disposeAll clears.
 */
package app.library.actions;

import android.app.Activity;

import app.di2.AppComponent2;
import app.document.LibraryDocumentItem;
import app.library2.LibraryItem;
import app.listeners.IdleTimeoutActivity;
import storage.MyLibraryItemDbAdapter;
import app.ui4.AccessPermissions;
import app.ui4.NetworkUtils;

import com.evsanor.pressreader.android.core.catalog.Issue;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent;

import logging.Logger;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.functions.Functions;

import java.util.Date;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;

public final class NewspaperOpener {
    public static final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Looks the document up by "doc_id_" plus its id. A missing, hidden or trial item is replaced
     * by a new LibraryDocumentItem that is inserted into the database, given the returned row id
     * and added to the store.
     */
    public static LibraryItem getOrCreateDocument(FeaturedContent.Document2 doc) {
        LibraryItem item
                = AppComponent2.getInstance().getDalraVan().findItemById("doc_id_" + doc.getId());
        if (item == null || item.isHidden || item.isTrial) {
            item = new LibraryDocumentItem(doc);
			item.catalogEntry = Issue.ContentType.Document;
			item.libraryId = MyLibraryItemDbAdapter.insertItem(item);
			AppComponent2.getInstance().getDalraVan().addItem(item, false);
        }
        return item;
    }

    /**
     * When the issue is already stored it opens only if downloadItem is true, and otherwise
     * nothing happens. A missing issue is downloaded, with downloadItem becoming forceOpen.
     */
    public static void openOrDownload(IdleTimeoutActivity activity, NewspaperInfo info, boolean showDialog, boolean downloadItem) {
        LibraryItem item = AppComponent2.getInstance().getDalraVan().findByIdAndDate(info.title, info.date);
        if (item != null) {
            if (downloadItem) {
                openLocalNewspaper(activity, info.title, info.date);
            }
        } else {
            OpenNewspaperTask.OpenOptions options = new OpenNewspaperTask.OpenOptions(info);
            options.forceOpen = downloadItem;
            options.showDialog = showDialog;
            downloadAndOpen(activity, options, null);
        }
    }

    public static void openFeaturedDocument(IdleTimeoutActivity activity, FeaturedContent.Document2 doc) {
        LibraryItem document = getOrCreateDocument(doc);
        document.requestDownload(false);
        activity.startActivity(AppComponent2.getInstance().getRouter().createReaderIntent(document));
    }

    /**
     * A null newspaper, an unknown item or an item that is not a free download is ignored.
     */
    public static void openIfDownloaded(Activity activity, NewspaperInfo newspaper, Runnable onComplete) {
        if (newspaper == null) return;

        LibraryItem item = AppComponent2.getInstance().getDalraVan().findByIdAndDate(newspaper.title, newspaper.date);
        if (item != null && item.isFreeDownloaded()) {
            // Stops in the state where download is not allowed, the device is offline-capable and
            // auto-download is off. This is the same state that makes openDownloadedNewspaper wait
            // for the Wi-Fi check.
            if (!item.isDownloadAllowed() && NetworkUtils.isOfflineCapable() && !item.autoDownloadEnabled) {
                return;
            }
            AccessPermissions.checkAccess(activity, null, item, new OpenArticleAction(item, newspaper, activity, onComplete));
        }
    }

    public static void openLocalNewspaper(final IdleTimeoutActivity act, String cid, Date issueDate) {
        final LibraryItem item = AppComponent2.getInstance().getDalraVan().findByIdAndDate(cid, issueDate);
        if (item != null && !item.isHidden && !item.isTrial) {
			NewspaperInfo info = new NewspaperInfo();
			info.title = cid;
			info.date = issueDate;

            openDownloadedNewspaper(act, info, item, null);
        }
    }

    public static void downloadAndOpen(IdleTimeoutActivity activity, OpenNewspaperTask.OpenOptions options, Runnable onComplete) {
        NewspaperInfo info = options.info;
        LibraryItem item = AppComponent2.getInstance().getDalraVan().findByIdAndDate(info.title, info.date);
        // A stored item opens only when autoClose is set, which it is by default; with autoClose
        // false the call does nothing.
        if (item != null && !item.isHidden && !item.isTrial) {
            if (!options.autoClose) {
                return;
            }
			Logger.Tree tree = Logger.TREE;
			tree.tag("OpenNewspaperHelper"); //$NON-NLS-1$
			tree.debug("Options: %s", options.toString());
            openDownloadedNewspaper(activity, info, item, onComplete);
        } else {
            // Delivers the catalog result on the main thread because RouterResultConsumer works
            // with the activity.
            Single settings = AppComponent2.getInstance().getSettings().findAsync(info.title)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            RouterResultConsumer consumer = new RouterResultConsumer(info, activity, options, onComplete);
            ConsumerSingleObserver o = new ConsumerSingleObserver<>(consumer, Functions.ERROR_CONSUMER);
            settings.subscribe(o);
            disposables.add(o);
        }
    }

    public static void openDownloadedNewspaper(IdleTimeoutActivity act, NewspaperInfo info, LibraryItem item, Runnable onComplete) {
        // Opens at once when download is allowed, there is no usable activity, the device is not
        // offline-capable or auto-download is on. Otherwise the open runs as a DeferredRunnable
        // after the activity's Wi-Fi check for this item.
        if (item.isDownloadAllowed() || act == null || act.isFinishing() || !NetworkUtils.isOfflineCapable() || item.autoDownloadEnabled) {
            openIfDownloaded(act, info, onComplete);
        } else {
            act.runAfterWifiCheck(new DeferredRunnable(act, info, onComplete, 0), item);
        }
    }

    /**
     * clear disposes every pending lookup but leaves the container usable for later calls.
     */
    public static void disposeAll() {
        disposables.clear();
    }
}
