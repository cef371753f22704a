/*
 * Debug-logs each error, then passes it to the tree's crash report service.
 */
package app.auto.media

import timber.log.Timber

internal class MediaErrorReporter(private val library: MediaBrowseTree) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        Timber.d(p1)
        library.fabricCrashReportService.onError(p1!!)
    }
}
