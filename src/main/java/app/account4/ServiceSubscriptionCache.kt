/*
 * Keeps one BehaviorSubject of subscription-state resources for each service and updates these
 * subjects from event bus events, all handled on the main thread. Selecting a service resets its
 * subject to empty and starts a fetch. A ServicePair event first prunes services that are no
 * longer registered, then fetches. fetchLicense queries only when the current value is empty or an
 * error. Its results are observed on the main thread and are dropped if the service was pruned
 * while the query ran.
 */
package app.account4

import android.content.Context
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import app.rx2.EventBus
import app.api.SubscriptionQueries
import app.events.ServiceFlagChanged
import app.events.ServicePair
import app.events.ServiceSelectedEvent
import app.events.SubscriptionUpdatedEvent
import app.events.UserSubscriptionLoadedEvent
import app.extensions2.toError
import io.reactivex.subjects.BehaviorSubject
import app.ui4.Resource
import app.ui4.SubscriptionState
import app.ui4.isErrorOrEmpty
import io.reactivex.disposables.CompositeDisposable
import java.util.HashMap

class ServiceSubscriptionCache(private val context: Context, private val serviceManager: ServiceManager) {
    /**
     * Holds the four bus subscriptions and every fetch subscription started by fetchLicense.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Keyed by Service, so lookups rely on Service equality; entries are added only by
     * getOrCreateSubject and removed only by pruneStaleServices.
     */
    private val subjectsByService: MutableMap<Service, BehaviorSubject<Resource<SubscriptionState?>?>> = HashMap()

    init {
        this.disposables.add(
            EventBus.instance.ofType(ServicePair::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { pair: ServicePair ->
                    pruneStaleServices()
                    // Pruning runs before the fetch, so stale services are gone first;
                    // fetchLicense creates a subject for this service if it is missing.
                    fetchLicense(pair.service)
                })
        this.disposables.add(
            EventBus.instance.ofType(ServiceFlagChanged::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { pruneStaleServices() })
        this.disposables.add(
            EventBus.instance.ofType(UserSubscriptionLoadedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { event: UserSubscriptionLoadedEvent ->
                    val s = findSubject(event.service)
                    // Only a subject that already exists is updated; a status for an uncached
                    // service is ignored and no subject is created for it.
                    s?.onNext(Resource.SuccessResource(event.status, false))
                })
        this.disposables.add(
            EventBus.instance.ofType(ServiceSelectedEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { sel: ServiceSelectedEvent ->
                    val s = getOrCreateSubject(sel.service)
                    // Resetting to EmptyResource lets fetchLicense's check pass, so a new query
                    // starts even when a success was already cached.
                    s.onNext(Resource.EmptyResource())
                    fetchLicense(sel.service)
                })
    }

    // Drops cached subjects of services that are no longer registered.
    fun pruneStaleServices() {
        val current: List<Service> = serviceManager.getAll()
        // An explicit iterator allows entries to be removed while the map is walked, without a
        // ConcurrentModificationException.
        val it = subjectsByService.entries.iterator()
        while (it.hasNext()) {
            val entry: MutableMap.MutableEntry<Service, BehaviorSubject<Resource<SubscriptionState?>?>> = it.next()
            if (!current.contains(entry.key)) it.remove()
        }
    }

    fun fetchLicense(service: Service): BehaviorSubject<Resource<SubscriptionState?>?> {
        val subject = getOrCreateSubject(service)
        // Loading and success values skip the query, so repeated calls while a fetch is in
        // progress return the same subject without starting another one.
        if (subject.value.isErrorOrEmpty) {
            subject.onNext(Resource.LoadingResource())
            disposables.add(
                SubscriptionQueries.fetchSubscriptionStatusAsync(service)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                        { status ->
                            if (subjectsByService.containsKey(service)) {
                                // The containsKey check drops results for a service pruned during
                                // the query; the captured subject would otherwise still emit.
                                subject.onNext(Resource.SuccessResource(status!!, false))
                                // The update event is posted only after a successful fetch for a
                                // service that is still cached.
                                EventBus.instance.post(SubscriptionUpdatedEvent())
                            }
                        },
                        { e ->
                            if (subjectsByService.containsKey(service)) {
                                // An error value makes the next fetchLicense call query again,
                                // which allows a retry.
                                subject.onNext(e!!.toError(context))
                            }
                        })
            )
        }
        return subject
    }

    fun getOrCreateSubject(service: Service): BehaviorSubject<Resource<SubscriptionState?>?> {
        var subject = findSubject(service)
        if (subject == null) {
            // New subjects start as EmptyResource, so the first fetchLicense call on them always
            // queries.
            subject = BehaviorSubject.createDefault<Resource<SubscriptionState?>?>(Resource.EmptyResource<SubscriptionState?>())
            subjectsByService.put(service, subject)
        }
        return subject
    }

    fun getCurrentLicense(service: Service?): Resource<SubscriptionState?>? {
        // A null service and an uncached service both return null, so callers cannot tell these
        // two cases apart.
        if (service == null) return null
        val subject = findSubject(service)
        return subject?.value
    }

    fun findSubject(service: Service): BehaviorSubject<Resource<SubscriptionState?>?>? {
        return subjectsByService.get(service)
    }
}
