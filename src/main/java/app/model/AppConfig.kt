/*
 * Holds the app configuration fetched from the current service and publishes it through a shared
 * BehaviorSubject. Loading the companion subscribes a reachability consumer and starts a first
 * fetch. refreshConfig fetches again only when nothing is cached and no fetch is running, or when
 * the cached config's serviceId differs from the current service name.
 */
package app.model

import app.di2.AppComponent2 as AppComponent
import app.download.ResultOrErrorHandler
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.newspaperview.ErrorLogConsumer

class AppConfig {
    var key: String? = null
    var label: String? = null
    var count: Int? = null
    var serviceId: String? = null

    companion object {
        private var configSubject = io.reactivex.subjects.BehaviorSubject.create<AppConfig>()
        @JvmField var fetching: Boolean = false
        private val disposables = io.reactivex.disposables.CompositeDisposable()

        init {
            AppComponent.getInstance().serviceReachability.subscribe(CacheResetConsumer.INSTANCE)
            refreshConfig()
        }

        @JvmStatic
        @Synchronized
        fun getConfigSubject(): io.reactivex.subjects.BehaviorSubject<AppConfig> {
            return configSubject
        }

        @JvmStatic
        fun refreshConfig() {
            val service: Service? = AppComponent.getInstance().serviceManager.currentService
            // True only when no value is cached and no fetch is running, e.g. cached value null
            // and fetching false gives true.
            val notFetching = !(configSubject.getValue() != null || fetching)
            // With no current service this compares against null; the service null check below
            // still blocks the fetch.
            val serviceChanged = configSubject.getValue()?.serviceId != service?.name
            if (service != null && (notFetching || serviceChanged)) {
                // Disposes any earlier request, so a response for a previous service cannot be
                // delivered after the new fetch starts.
                disposables.clear()
                fetching = true
                disposables.add(ApiRequest(service, "config").get().map(ConfigMapper(service)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(ResultOrErrorHandler.RESULT_HANDLER, ErrorLogConsumer.RESETTER))
            }
        }
    }
}
