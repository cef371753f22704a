package app.config2

import android.content.Context
import app.api.ConfigTask
import app.di2.AppComponent2
import app.events.ServicePair
import app.rx2.EventBus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager

/**
 * What the app tells about itself: the private file of its local settings, which ConfigFileReader
 * reads, and the User-Agent header of its requests. It is also the remote configuration store
 * (RemoteConfig): its latest values, by key, and each new set as it arrives.
 */
class AppInfo(val context: Context, serviceManager: ServiceManager) {
    /** The simple class name also serves as the name of the settings file, as in AccountManager. */
    val fileName: String = AppInfo::class.java.simpleName

    val userAgentHeader: String get() = AppComponent2.getInstance().deviceIdentifier.userAgent

    class RemoteSettings {
        @Volatile
        var values: Map<String, String>? = null
    }

    val remoteSettings = RemoteSettings()

    /** Each new set of values, as it arrives. */
    val updates: io.reactivex.subjects.BehaviorSubject<Map<String, String>> = io.reactivex.subjects.BehaviorSubject.create()

    private var request: io.reactivex.disposables.Disposable? = null
    private var generation = 0

    init {
        // The local file stands in until the server answers; a missing file, like a failed
        // request, leaves the configuration as it is.
        io.reactivex.Single.fromCallable(ConfigFileReader(this)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({ synchronized(this@AppInfo) { if (!updates.hasValue()) publish(it) } }, {})
        serviceManager.currentService?.let { refresh(it) }
        EventBus.instance.ofType(ServicePair::class.java).subscribe { refresh(it.service) }
    }

    /** Asks the service's server for its configuration (get-config), off the main thread. */
    fun refresh(service: Service): io.reactivex.disposables.Disposable = synchronized(this) {
        request?.dispose()
        val current = ++generation
        io.reactivex.Single.fromCallable(ConfigTask(service)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({
                synchronized(this@AppInfo) {
                    @Suppress("UNCHECKED_CAST")
                    if (current == generation) publish(it as Map<String, String>)
                }
            }, {})
            .also { request = it }
    }

    private fun publish(values: Map<String, String>) {
        remoteSettings.values = values
        updates.onNext(values)
    }

    /** A key the remote configuration does not hold reads as the default. */
    fun getBoolean(key: String, default: Boolean): Boolean =
        remoteSettings.values?.get(key)?.let { util.DateFormats.parseBoolean(it, default) } ?: default
}
