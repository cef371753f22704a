/*
 * Serves two unrelated roles chosen by the casts on owner and argument: as a download progress
 * listener it expects a DownloadService and a LibraryItem, and as an Observable source it expects
 * a PublicationsHubViewModel and a Service. Passing the wrong pair makes the casts throw
 * ClassCastException.
 */
package app.download

import android.os.Message
import android.os.RemoteException
import android.util.Log
import app.library2.LibraryItem
import app.library2.MyLibraryCatalog
import app.catalog.CatalogCache
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.downloading.DownloadService
import app.di2.AppComponent2
import app.rx2.EventBus
import app.publications4.PublicationsHubViewModel
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ProgressCallbacks(val owner: Any, val argument: Any) : LibraryItem.ProgressListener, ObservableOnSubscribe<Any> {

    override fun onProgress(progress: Int) {
        val service = this.owner as DownloadService
        val item = this.argument as LibraryItem

        Log.v("DownloadService", "progress : $progress")

        // Each progress event refreshes the shared progress notification, and an item with a
        // thumbnail whose download is allowed also gets its completion notice.
        service.notificationHelper.updateProgress(service.baseContext)

        if (item.hasThumbnail() && item.isDownloadAllowed) {
            service.notificationHelper.notifyDownloadComplete(service.baseContext, item)
        }

        if (item.isDownloadAllowed) {
            EventBus.instance.post(MyLibraryCatalog.LibraryChangedEvent())
            AppComponent2.getInstance().searchProvider.get().indexIssue(item)
        }

        // Report progress to bound clients; a client that can no longer be reached is dropped
        synchronized(service.clients) {
            var i = 0
            // i advances only after a successful send, because removeAt shifts the next client
            // into slot i.
            while (i < service.clients.size) {
                val client = service.clients[i]
                try {
                    // The message carries the library id as arg1 and the progress as arg2.
                    client.send(Message.obtain(null, 5, item.libraryId.toInt(), progress))
                    i++
                } catch (e: RemoteException) {
                    timber.log.Timber.e(e)
                    service.clients.removeAt(i)
                }
            }
        }
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {
        val viewModel = this.owner as PublicationsHubViewModel
        val service = this.argument as Service
        viewModel.filterResultCache.clear()
        viewModel.featuredContentRepository.refresh()
        viewModel.miroVikState = null

        // While the catalog is updating, the subscriber waits once for 10 seconds, then completes
        // either way without emitting.
        if (CatalogCache.getOrCreateCatalog(service, true).updating) {
            try {
                Thread.sleep(10000L)
            } catch (e: Exception) {
                timber.log.Timber.e(e)
            }
        }
        emitter.onComplete()
    }
}
