/*
 * Keeps an in-memory cache of issue lists per service and id string, each published through a
 * BehaviorSubject, plus a plain map of issue lists per service and section. Loads run on the
 * computation scheduler. LoadIssuesTask decides whether the catalog DAO is queried, ListLoadMapper
 * yields a pair of date records and base issues, and a main-thread callback clones one issue per
 * date record and either replaces or appends to the subject's list. getOrLoadIssues and
 * getSectionIssues start no second load while one is in flight; they set a flag and run again when
 * the current load ends. Service-change events prune entries of services that are gone, and
 * clearCache empties every map and cancels running loads.
 */
package app.catalog3

import app.catalog.db.NewspaperCatalogDao
import app.di2.AppComponent2 as AppComponent
import app.events.ServiceFlagChanged
import app.events.ServicePair
import app.rx2.EventBus
import app.ui4.Resource
import app.ui4.dataOrNull
import app.ui4.isEmpty
import app.ui4.isLoading
import app.ui4.isSuccess
import app.ui4.toLoading
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Issue as Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import org.joda.time.DateTime
import java.util.Date

/**
 * With the defaults, a page is 31 issues; MAX_ISSUES_LIMIT caps a result only when PAGE_SIZE is
 * zero or negative.
 */
class LatestIssuesRepository(
    private val PAGE_SIZE: Int = 31,
    private val MAX_ISSUES_LIMIT: Int = 1000
) {

    /**
     * True for any positive PAGE_SIZE; a non-positive PAGE_SIZE switches the result cap in
     * loadIssues to MAX_ISSUES_LIMIT.
     */
    private val limited = PAGE_SIZE > 0
    /**
     * Holds every load observer and every observeIssues subscription, so clearCache cancels
     * in-flight loads and detaches their callbacks.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val busDisposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Resolved on first use, so the DAO is only fetched once a query actually runs.
     */
    private val api: NewspaperCatalogDao by lazy { AppComponent.getInstance().settings }
    /**
     * Per key, the date that loadIssues derives from the last date record of a result.
     */
    val lastSourceIssueDate = hashMapOf<Pair<Service, String>, Date?>()
    private val latestIssuesByServiceId = hashMapOf<Pair<Service, String>, io.reactivex.subjects.BehaviorSubject<Resource<List<Newspaper>>>>()
    /**
     * Set when getOrLoadIssues is called during a load; read once that load's callback runs.
     */
    private val pendingReloadAfterCurrentPage = hashMapOf<Pair<Service, String>, Boolean>()
    /**
     * Unlike the issue lists, section results are stored directly, with no subject, and reach
     * callers only through callbacks.
     */
    private val sectionIssues =  hashMapOf<Pair<Service, Section>, Resource<List<Newspaper>>>()
    private val sectionRefresh = hashMapOf<Pair<Service, Section>, Boolean>()

    init {
        // Starts the service-change listeners as soon as the repository exists.
        watchServices()
    }

    /** Prunes stale entries on service changes; clearCache stops this and the next request starts it again. */
    private fun watchServices() {
        if (busDisposables.size() > 0) return
        // Both listeners observe on the main thread, so pruning runs on the same thread as the
        // load callbacks that also change these maps.
        busDisposables.add(
            EventBus.instance.ofType(ServiceFlagChanged::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { pruneStaleEntries() }
        )
        busDisposables.add(
            EventBus.instance.ofType(ServicePair::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { pruneStaleEntries() }
        )
    }

    private fun pruneStaleEntries() {
        // A key survives only if its service is in the service manager's current list.
        val services = AppComponent.getInstance().getServiceManager().getAll()
        val iterator = latestIssuesByServiceId.entries.iterator()

        while (iterator.hasNext()) {
            val entry = iterator.next()
            // Entries and their pending-reload flag are removed only when their service is gone.
            if (!services.contains(entry.key.first)) {
                iterator.remove()
                pendingReloadAfterCurrentPage.remove(entry.key)
            }
        }

        val iterator2 = sectionIssues.entries.iterator()

        while (iterator2.hasNext()) {
            val entry = iterator2.next()
            // Entries and their queued section refresh are removed only when their service is gone.
            if (!services.contains(entry.key.first)) {
                iterator2.remove()
                sectionRefresh.remove(entry.key)
            }
        }
    }

    /** Drops the issues kept for a cid on every service, so the next request loads them again. */
    fun remove(cid: String) {
        // Matches the id string exactly, so a combined key such as "a,b" stays when cid is "a".
        // Subscribers of a removed subject keep the old one, because getIssuesSubject creates a
        // new subject for the key.
        latestIssuesByServiceId.keys.removeAll { it.second == cid }
        lastSourceIssueDate.keys.removeAll { it.second == cid }
    }

    fun clearCache(){
        // Old subjects are dropped too, so anyone still subscribed to one gets no further updates.
        pendingReloadAfterCurrentPage.clear()
        latestIssuesByServiceId.clear()
        lastSourceIssueDate.clear()
        sectionRefresh.clear()
        sectionIssues.clear()
        // Also disposes every subscription, the event-bus listeners included; the next request
        // sets those up again, so stale entries are still pruned after a refresh.
        disposables.clear()
        busDisposables.clear()
    }


    /**
     * Example: "a,b" gives ["a", "b"] and "a" gives ["a"]; a trailing comma adds an empty id.
     */
    fun parseIdList(key: Pair<Service, String>): List<String> {
        return if (key.second.contains(',')) {
            key.second.split(',')
        } else {
            listOf(key.second)
        }
    }

    /**
     * Returns false while loading or when a success holds anything other than exactly PAGE_SIZE
     * issues. Otherwise, including an empty or failed value, it starts an appending load and
     * returns true. Example: 31 issues loaded with PAGE_SIZE 31 starts a load; 12 issues does not.
     */
    fun loadAllIfIncomplete(key: Pair<Service, String>): Boolean{
        val resource = getIssuesSubject(key).getValue()

        if (resource.isLoading) return false

        if (resource.isSuccess) {
            val data = resource.dataOrNull()

            if ((data?.size ?: 0) != PAGE_SIZE)
                return false
        }

        // Timber applies a tag only to the next log call on the same thread, so it must be set
        // right before d.
        timber.log.Timber.tag("LatestIssuesRepository")
        timber.log.Timber.d("Loading all issues")

        loadIssues(key, { }, false)

        return true
    }

    fun observeIssues(
        key: Pair<Service, String>,
        resultCallback: ((Resource<List<Newspaper>>)->Unit)?,
    ) {
        val changesSubject = getIssuesSubject(key)
        val existingVal = changesSubject.getValue()

        // A fresh key holds EmptyResource, not null, so it takes the else branch and starts a
        // load.
        if (existingVal == null || existingVal is Resource.LoadingResource) {
            // no value yet or loading in progress
        } else {
            // Reload the first page
            timber.log.Timber.tag("LatestIssuesRepository")
            timber.log.Timber.d("Loading first page of issues")

            // loadIssues emits a loading value synchronously, so a subscriber added below first
            // receives that loading value from the BehaviorSubject.
            loadIssues(key, {}, true)
        }

        resultCallback?.let { disposables.add(changesSubject.subscribe(it)) }
    }

    fun loadIssues(
        key: Pair<Service, String>,
        loadCompletionCallback: (Resource<List<Newspaper>>) -> Unit,
        clearAll: Boolean,
    ) {
        val signalSource = getIssuesSubject(key)
        val currentIssuesSnapshot = signalSource.getValue()
        val actualServiceId = key.first

        // Observers see a loading value built from the current one before any query runs; the
        // snapshot is kept so it can be restored when nothing usable comes back.
        signalSource.onNext(currentIssuesSnapshot.toLoading())

        val selectedServiceIds = parseIdList(key)
        // CID filter
        val cid = selectedServiceIds.singleOrNull().takeIf { selectedServiceIds.size <= 1 }
        val selectedServiceIdsIfMulti = selectedServiceIds.takeIf { selectedServiceIds.size > 1 } ?: emptyList()

        // Returned as is when no query is made; a result holding this very list is not applied
        val finalList = mutableListOf<Newspaper>()

        val filter = NewspaperFilter(
            mode = NewspaperFilter.FilterMode.All,
            title = "",
            sort = NewspaperFilter.SortOrder.Date,
            cid = cid,
            cidList = selectedServiceIdsIfMulti,
            services = listOf(key.first)
        )

        // The inner flatMap either skips the query and passes finalList through or queries the
        // DAO. The outer flatMap hands that list to ListLoadMapper, whose output is the
        // date-record and issue pair consumed below.
        val issuesSingle = io.reactivex.internal.operators.single.SingleFlatMap(
            io.reactivex.internal.operators.single.SingleFlatMap(
                io.reactivex.internal.operators.single.SingleFromCallable(LoadIssuesTask(actualServiceId)),
                { skipQuery: Boolean ->
                    if (skipQuery) {
                        io.reactivex.Single.just(finalList)
                    } else {
                        api.queryAsync(filter)
                    }
                }
            ),
            ListLoadMapper(finalList, currentIssuesSnapshot, this, key, clearAll)
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
            { issuesPair: Pair<List<IssueDateInfo>?, List<Newspaper>> ->
                val reloadQueued = pendingReloadAfterCurrentPage[key] ?: false
                val latestIssuesDateInfo = issuesPair.first
                val latestIssues = issuesPair.second

                // A null date list is treated like a skipped query: the snapshot is restored
                // instead of applying data.
                if (latestIssuesDateInfo != null && latestIssues !== finalList) {
                    // Example: with PAGE_SIZE 0 and 1500 date records, 1000 are used; with the
                    // default PAGE_SIZE every record is used.
                    val trimmedSize = if (limited) latestIssuesDateInfo.size else latestIssuesDateInfo.size.coerceAtMost(
                        MAX_ISSUES_LIMIT
                    )
                    val referenceIssue = latestIssues.firstOrNull()
                    val issueResponse =
                        if (trimmedSize > 0 && referenceIssue != null) {
                            val isMulti = key.second.contains(',')

                            // For a single title the next page ends one day before the oldest loaded issue
                            latestIssuesDateInfo.lastOrNull()?.issueDate?.let {
                                lastSourceIssueDate[key] = if (isMulti) {
                                    it
                                } else {
                                    // Example: an oldest loaded issue dated the 10th stores the
                                    // 9th for a single title; a multi-title key stores the 10th
                                    // unchanged.
                                    DateTime(it).minusDays(1).toDate()
                                }
                            }

                            val result = mutableListOf<Newspaper>()

                            for (i in 0 until trimmedSize) {
                                val info = latestIssuesDateInfo[i]
                                val baseIssue = if (isMulti) {
                                    // For several titles, each date record is matched to the base
                                    // issue whose cid equals its serviceName; records with no
                                    // match are skipped.
                                    latestIssues.find { it.cid == info.serviceName }
                                } else {
                                    referenceIssue
                                } ?: continue

                                // A parent issue is added once, ahead of the first clone, and then
                                // cleared on the base issue itself, so later clones and later
                                // loads that reuse that object don't repeat it.
                                baseIssue.parentIssue?.let {
                                    if (i == 0) {
                                        result.add(it.clone() as Newspaper)
                                        baseIssue.parentIssue = null
                                    }
                                }

                                // Each entry is a clone of the base issue carrying the date and
                                // version fields of its date record.
                                result.add((baseIssue.clone() as Newspaper).apply {
                                    issueDate = info.issueDate
                                    issueVersion = info.issueVersion
                                    expungeVersion = info.expungeVersion
                                })
                            }

                            Resource.SuccessResource<List<Newspaper>>(result, false)
                        } else {
                            Resource.SuccessResource<List<Newspaper>>(emptyList(), false)
                        }

                    if (clearAll) {
                        signalSource.onNext(issueResponse)
                    } else {
                        // Append the page to the issues loaded so far
                        val combined = ArrayList<Newspaper>()
                        // The subject currently holds the loading value emitted earlier, so this
                        // appends to whatever data that value carries.
                        combined.addAll(signalSource.getValue().dataOrNull() ?: emptyList())
                        combined.addAll(issueResponse.data)

                        // A full page means more issues may follow
                        val hasMore = issueResponse.data.size == PAGE_SIZE && !issueResponse.data.isNullOrEmpty()

                        // hasMore goes in as the second argument of SuccessResource.
                        signalSource.onNext(Resource.SuccessResource<List<Newspaper>>(combined, hasMore))
                    }

                    // The callback receives only the new page, not the combined list.
                    loadCompletionCallback(issueResponse)
                } else if (clearAll) {
                    if (currentIssuesSnapshot != null) {
                        signalSource.onNext(currentIssuesSnapshot)
                    }
                    // Only replacing loads report an empty result; an appending load that yields
                    // nothing calls no callback.
                    loadCompletionCallback(Resource.EmptyResource())
                } else {
                    if (currentIssuesSnapshot != null) {
                        signalSource.onNext(currentIssuesSnapshot)
                    }
                }

                if (reloadQueued) {
                    pendingReloadAfterCurrentPage.remove(key)
                    // getOrLoadIssues starts a new replacing load only if the subject's value is
                    // empty now; otherwise it just returns that value.
                    getOrLoadIssues(key, loadCompletionCallback)
                }
            },
            ErrorHandler(currentIssuesSnapshot, signalSource, loadCompletionCallback)
        )
        issuesSingle.subscribe(observer)
        disposables.add(observer)
    }

    fun getOrLoadIssues(key: Pair<Service, String>, loadCallback: (Resource<List<Newspaper>>) -> Unit): Resource<List<Newspaper>>? {
        val changesSubject = getIssuesSubject(key)
        var result = changesSubject.getValue()

        if (result is Resource.LoadingResource) {
            // No second load starts; loadIssues reruns getOrLoadIssues when the current one ends.
            pendingReloadAfterCurrentPage[key] = true
        } else if (result.isEmpty) {
            // Have no data for this key. Start loading
            loadIssues(key, loadCallback, true)

            // Returns the loading value that loadIssues has just emitted.
            result = changesSubject.getValue()
        }

        return result
    }

    fun getSectionIssues(key: Pair<Service, Section>, loadCompletion: (Resource<List<Newspaper>>) -> Unit): Resource<List<Newspaper>>? {
        watchServices()
        var result = sectionIssues[key]

        // The refresh is queued and rerun from the success callback; a failed load does not clear
        // or run it.
        if (result is Resource.LoadingResource) {
            sectionRefresh[key] = true
        } else if (result.isEmpty) {
            val crt = sectionIssues[key] ?: Resource.EmptyResource()
            val service = key.first
            val section = key.second

            // The key is marked as loading before the query, so calls made in the meantime queue a
            // refresh instead of loading twice.
            sectionIssues[key] = crt.copyLoading()

            val filter = NewspaperFilter(
                mode =  NewspaperFilter.FilterMode.All,
                title = "",
                sort =  section.sort.toNewspaperFilterSortType(),
                services = listOf(key.first)
            )

            val results = arrayListOf<Newspaper>()

            val sectionSingle = io.reactivex.internal.operators.single.SingleFlatMap(
                io.reactivex.internal.operators.single.SingleFromCallable(LoadIssuesTask(service)),
                { skipQuery: Boolean ->
                    if (skipQuery) {
                        // A skipped query is stored as a success with an empty list, unlike
                        // loadIssues, which keeps the old value.
                        io.reactivex.Single.just(results)
                    } else {
                        api.queryAsync(filter)
                    }
                }
            )
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                { issues: List<Newspaper> ->
                    val newResult = Resource.SuccessResource<List<Newspaper>>(
                        data = issues,
                        stale = false
                    )

                    // Stores the list delivered to this callback.
                    sectionIssues[key] = newResult
                    loadCompletion(newResult)

                    val reload = sectionRefresh[key] ?: false

                    if (reload) {
                        sectionRefresh.remove(key)
                        // The rerun loads again only if the stored value counts as empty;
                        // otherwise it just returns the stored success.
                        getSectionIssues(key, loadCompletion)
                    }
                },
                { error: Throwable ->
                    sectionIssues[key] = crt

                    loadCompletion(Resource.ErrorResource(
                        message = error.message ?: "",
                        fromCache = false
                    ))
                }
            )
            sectionSingle.subscribe(observer)
            disposables.add(observer)

            // Returns the loading value stored above; the data arrives through loadCompletion.
            result = sectionIssues[key]
        }

        return result
    }

    /**
     * Also restarts the service listeners after clearCache, since every issue request passes
     * through here.
     */
    fun getIssuesSubject(key: Pair<Service, String>): io.reactivex.subjects.BehaviorSubject<Resource<List<Newspaper>>> {
        watchServices()
        return latestIssuesByServiceId[key]
            ?: io.reactivex.subjects.BehaviorSubject.createDefault<Resource<List<Newspaper>>>(Resource.EmptyResource()).also {
                latestIssuesByServiceId[key] = it
            }
    }

}
