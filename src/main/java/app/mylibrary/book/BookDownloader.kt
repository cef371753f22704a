/*
 * Drives the download of a book as one license job. start() takes the tasks lock, refills the
 * job's listeners from the item's pending items, keeps or drops the job depending on flag bit
 * 0x80, and then starts every task in the list.
 */
package app.mylibrary.book

import app.events.BookDownloadComplete
import app.library2.IssueDownloadController
import app.library2.LibraryItem
import app.rx2.EventBus
import com.evsanor.pressreader.android.core.TaskExecutor
import java.io.File

class BookDownloader(item: LibraryItem, threadPool: TaskExecutor) : IssueDownloadController(item, threadPool) {

    private val licenseJob: LicenseDownloadJob = LicenseDownloadJob()


    override fun start() {
        synchronized(tasks) {
            licenseJob.listeners.clear()

            item.pendingItems.forEach {
                licenseJob.listeners.add(it)
            }

            // When bit 0x80 is clear, the job is queued at most once. When the bit is set, the job
            // is removed, so repeated start() calls never add it twice.
            if (0 == flags and 0x80) {
                if (!tasks.contains(licenseJob)) {
                    tasks.add(licenseJob)
                }
            } else {
                removeTask(licenseJob)
            }

            tasks.forEach {
                it.startJob()
            }

        }
    }


    inner class LicenseDownloadJob : DownloadTask(128, true, 10, 60) {

        override fun getFile(): File {
            with(item as MyLibraryBook) {
                return File(getIssueDir(true), "file")
            }
        }

        override fun onPrepare() {
            EventBus.instance.post(BookDownloadComplete(item))
        }

    }

}
