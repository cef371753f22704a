/*
 * Download controller that routes one LibraryItem's start and stop requests through a
 * DQSyncWorker. Starting always installs a DownloadCompletionCallback first so queue progress
 * follows the item; stopping cancels the worker's record for the item, hands the item to a
 * ServiceDownloadController and refreshes queue progress.
 */
package app.sync

import android.content.Context
import app.library2.DownloadController
import app.library2.ServiceDownloadController
import app.library2.LibraryItem
import app.mylibrary.book.MyLibraryBook
import com.evsanor.pressreader.android.core.autodelivery.manager.DQSyncWorker

class DownloadTask(
    private val item: LibraryItem,
    private val worker: DQSyncWorker,
    private val context: Context,
) : DownloadController(item) {

    override fun onStartDownload() {
        val logger = timber.log.Timber.Forest
        logger.tag("getMyLibraryDownloadingViaWorker")
        logger.e("startDownloadingProcess")
        item.setProgressListener(DownloadCompletionCallback(worker, context, item))
        // With no cache root, or when getIssueDir(true) already exists, the item is only queued in
        // syncStats; otherwise a running download is stopped, its syncStats entry cancelled, and
        // the download begun directly.
        if (item.cacheRoot == null || item.getIssueDir(true).exists()) {
            worker.syncStats.enqueueDownload(item)
        } else {
            if (worker.needsSync(item))
                item.stopDownload()
            if (item is MyLibraryBook)
                worker.syncStats.cancelBookDownload(item.cid)
            else
                worker.syncStats.cancelById(item.libraryId)
            item.beginDownload()
        }
    }

    override fun onStopDownload() {
        val logger = timber.log.Timber.Forest
        logger.tag("getMyLibraryDownloadingViaWorker")
        logger.e("stopDownloadingProcess")
        if (worker.needsSync(item)) {
            item.stopDownload()
        }
        if (item is MyLibraryBook) {
            worker.syncStats.cancelBookDownload(item.cid)
        } else {
            // Non-book items are cancelled by libraryId here, as in onStartDownload.
            worker.syncStats.cancelById(item.libraryId)
        }
        // The item's downloadController now refers to a fresh ServiceDownloadController for the
        // same item instead of this task.
        item.downloadController = ServiceDownloadController(item)
        worker.syncQueue.updateProgress(context)
    }
}
