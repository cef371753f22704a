/*
 * Holds the context, service manager and preferences used by the resource download task, builds
 * its Completable on the I/O scheduler, and starts background runs. Each startDownload cancels the
 * previous run's subscription before subscribing a new non-forced run whose errors are only
 * logged.
 */
package app.download2

import android.content.Context
import android.content.SharedPreferences
import app.config2.DeviceIdentifier
import app.extensions.EmptyConsumers
import com.evsanor.pressreader.android.core.ServiceManager

class ResourceUrlDownloader(
    val context: Context,
    info: DeviceIdentifier,
    val serviceManager: ServiceManager,
) {
    /**
     * The task stores each resource's installed version here, keyed by resource name.
     */
    val preferences: SharedPreferences =
        context.getSharedPreferences("resource_url_downloader_settings", Context.MODE_PRIVATE)
    val TAG = ResourceUrlDownloader::class.java.simpleName
    var downloadSubscription: io.reactivex.internal.observers.CallbackCompletableObserver? = null

    init {
        val appBuild = info.buildInfo
        // The build value is written only when it differs from the stored one.
        if (preferences.getString(LAST_TIME_CHECKED_VERSION, "") != appBuild) {
            preferences.edit().putString(LAST_TIME_CHECKED_VERSION, appBuild).apply()
        }
    }

    fun createDownloadObservable(force: Boolean): io.reactivex.Completable {
        // The task runs on the io.reactivex.schedulers.Schedulers.c scheduler, not on the caller's thread.
        return io.reactivex.Completable
            .create(ResourceDownloadTask(this, force))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    fun startDownload() {
        // Disposing the previous subscription keeps at most one run tracked by this field; the
        // running task stops between resource types.
        downloadSubscription?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
        downloadSubscription = createDownloadObservable(false)
            .subscribe(EmptyConsumers, FunctionConsumer<Throwable> {
                val logger = timber.log.Timber.Forest
                logger.tag(TAG)
                logger.e(it)
            }) as io.reactivex.internal.observers.CallbackCompletableObserver
    }

    companion object {
        private const val LAST_TIME_CHECKED_VERSION = "LAST_TIME_CHECKED_VERSION"
    }
}
