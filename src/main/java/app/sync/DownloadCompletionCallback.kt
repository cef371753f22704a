/*
 * Progress listener bound to one LibraryItem and a DQSyncWorker: each progress callback first
 * refreshes the worker's sync queue progress, then, depending on whether the item has a thumbnail
 * and allows download, reports completion to the sync queue and posts a LibraryChangedEvent on the
 * app EventBus.
 */
package app.sync

import android.content.Context
import app.di2.AppComponent2 as AppComponent
import app.library2.LibraryItem
import app.library2.MyLibraryCatalog
import app.rx2.EventBus
import com.evsanor.pressreader.android.core.autodelivery.manager.DQSyncWorker

class DownloadCompletionCallback(
    private val worker: DQSyncWorker,
    private val context: Context,
    private val item: LibraryItem,
) : LibraryItem.ProgressListener {

    override fun onProgress(progress: Int) {
        worker.syncQueue.updateProgress(context)
        if (item.hasThumbnail() && item.isDownloadAllowed) {
            worker.syncQueue.notifyDownloadComplete(context, item)
        }
        if (item.isDownloadAllowed()) {
            EventBus.getInstance().post(MyLibraryCatalog.LibraryChangedEvent())
            worker.syncQueue.notifyDownloadComplete(context, item)
        }
    }
}
