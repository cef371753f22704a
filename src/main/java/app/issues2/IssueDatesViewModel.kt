/*
 * Publishes the issue dates of one catalog, for the current service, through the issueDates
 * BehaviorSubject. On construction it loads for the service that the service manager reports, then
 * listens on the main thread for ServicePair events. Each event replaces the service and reloads.
 * loadIssues turns each Resource of Issue lists from the repository into a Resource of
 * IssueDateInfo lists with IssueDatesMapper and pushes it into issueDates.
 */
package app.issues2

import app.catalog3.LatestIssuesRepository
import app.deeplink.ListMappedFunction
import app.di2.AppComponent2
import app.events.ServicePair
import app.rx2.EventBus
import app.ui4.Resource
import app.ui4.ResultFactory
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.analytics.customprofiles.FunctionConsumer
import com.evsanor.pressreader.android.core.analytics.customprofiles.FunctionConsumerB
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import java.util.Date

class IssueDatesViewModel(val catalogId: String, val repository: LatestIssuesRepository) {
    val loadDisposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Holds only the subscription for the current service's load, while loadDisposables keeps the
     * event-bus subscription, which outlives service switches.
     */
    val serviceDisposables = io.reactivex.disposables.CompositeDisposable()
    var lastRefreshDate: Date? = null
    var service : Service? = AppComponent2.getInstance().serviceManager.currentService

    var issueDates : io.reactivex.subjects.BehaviorSubject<Resource<List<IssueDateInfo>?>> = ResultFactory.newTagged("create(...)")

    init {
        loadIssues()
        loadDisposables.add(
            EventBus.getInstance().ofType(ServicePair::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(FunctionConsumer<ServicePair>({
                    // Cleared before reloading, so the previous service's repository stream stops
                    // feeding issueDates and only the new one does.
                    serviceDisposables.clear()
                    service = it.service
                    loadIssues()
                }, 1))
        )
    }

    fun loadIssues() {
        // With no current service nothing is subscribed, and issueDates keeps its last value.
        val service = service ?: return
        serviceDisposables.add(
            repository.getIssuesSubject(service to catalogId)
                .map(ListMappedFunction(IssueDatesMapper, 3))
                .subscribe(FunctionConsumerB<Any>({ issueDates.onNext(it as Resource<List<IssueDateInfo>?>) }, 2))
        )
    }

    // Replaces the issues held by a resource with their date infos
    object IssueDatesMapper : Function1<Resource<List<Issue>?>, Resource<List<IssueDateInfo>?>> {
        override fun invoke(resource: Resource<List<Issue>?>): Resource<List<IssueDateInfo>?> {
            // Null data becomes an empty list, so the result always carries a non-null list.
            // Otherwise there is one IssueDateInfo per Issue, in the same order; for example,
            // three issues give three date infos.
            val dates : List<IssueDateInfo>? = resource.data?.let {
                val array = mutableListOf<IssueDateInfo>()
                for (i in it) {
                    array.add(IssueDateInfo(i))
                }
                array
            } ?: emptyList()
            return resource.withData(dates)
        }
    }
}
