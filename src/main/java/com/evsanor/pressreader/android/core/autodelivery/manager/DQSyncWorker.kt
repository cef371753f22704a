/*
 * WorkManager job that, when the user is logged in, refreshes every service in the library catalog
 * and then calls abortDownload, requestDownload or beginDownload on each eligible item before
 * blocking until those items stop downloading. The shared MyLibraryCatalog.isSyncing flag makes
 * the refresh step skip itself while another run has it set. Which call an item gets depends on
 * isSyncAllowed, which joins the Wi-Fi-only preference with the current network. doWork polls item
 * state once a second on the worker's thread, so the job lives as long as the downloads.
 */
package com.evsanor.pressreader.android.core.autodelivery.manager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.library2.LibraryItem
import app.library2.MyLibraryCatalog
import app.download.DownloadManager
import app.download.DownloadNotifier
import app.di2.AppComponent2 as AppComponent
import java.util.ArrayList
import java.util.Collections
import app.sync.DownloadTask
import app.ui4.NetworkUtils
import app.library.DescendingIdComparator

class DQSyncWorker(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
    val syncStats = DownloadManager()
    val syncQueue = DownloadNotifier()
    override fun doWork(): Result {
        if (AppComponent.getInstance().getTokenProvider().isLoggedIn()) {
            // Throws NullPointerException if the component has no catalog, so a logged-in run
            // needs it set up.
            val catalog = AppComponent.getInstance().getDalraVan()!!
            // Refresh every service unless another sync is already running
            if (!MyLibraryCatalog.isSyncing) {
                // Set before the refresh and cleared after it, also when
                // syncWithServerAndApply throws.
                MyLibraryCatalog.isSyncing = true
                try {
                val services = catalog.owner.getAll()
                if (!services.isEmpty()) {
                    for (service in services) {
                        // Refreshes each service in turn with empty lists for the two list
                        // arguments.
                        catalog.syncWithServerAndApply(service, ArrayList(), ArrayList(), true)
                    }
                }
                } finally {
                MyLibraryCatalog.isSyncing = false
                }
            }
            // Items are read again after the refresh, so the loop sees the refreshed catalog.
            AppComponent.getInstance().getDalraVan()!!.getItems().let { filteredGirdItems ->
                Collections.sort(filteredGirdItems, DescendingIdComparator<LibraryItem>())
                filteredGirdItems.forEach { item ->
                    if (item != null && !item.isDownloadAllowed) {
                        // E.g. with Wi-Fi-only on, on mobile data and auto-download off, this is
                        // false and the item goes to beginDownload.
                        if (isSyncAllowed() || item.isAutoDownloadEnabled) {
                            // The worker itself is handed to the task alongside the application
                            // context.
                            item.downloadController = DownloadTask(item, this, applicationContext)
                            if (item.isDownloadRequested) {
                                item.abortDownload()
                            } else {
                                item.requestDownload(true)
                            }
                        } else {
                            item.beginDownload()
                        }
                    }
                }
                // Wait until no item is still downloading
                var isLoading = true;
                // Ends only after a pass finds no item that is both in progress and not
                // download-allowed; the one-second sleep runs after every pass, the last one
                // included.
                while (isLoading) {
                    isLoading = false;
                    for (filteredGirdItem in filteredGirdItems) {
                        if (filteredGirdItem.isDownloadInProgress && !filteredGirdItem.isDownloadAllowed) {
                            isLoading = true
                            break
                        }
                    }
                    Thread.sleep(1000)
                }
            }
        }
        // Reports success in every case, including when no user is logged in.
        return Result.success()
    }

    fun isSyncAllowed(): Boolean {
        // True when the Wi-Fi-only preference is off, or when it is on and the device is on Wi-Fi.
        return !AppComponent.getInstance().getTokenProvider().isDataAccessWifi || NetworkUtils.isOnWifi()
    }

    /**
     * E.g. an item in progress, not download-allowed, with no network gives true; the same item on
     * Wi-Fi with the preference on gives false.
     */
    fun needsSync(item: LibraryItem): Boolean {
        return (!NetworkUtils.isNetworkConnected()
                || !isSyncAllowed())
                && !item.isDownloadAllowed
                && item.isDownloadInProgress
    }
}
