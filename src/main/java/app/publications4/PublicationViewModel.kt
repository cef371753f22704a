/*
 * Backs a publication details screen: it loads a publication's issues, supplements, regional
 * editions, mastheads and subscription state, and publishes them through LiveData fields. init
 * stores the screen arguments and calls loadLatestIssues. That either goes straight to loadIssues
 * with a known cid or first queries the catalog for a cid. loadIssues wires event-bus
 * subscriptions that rebuild the shared details order state with loadEditionDetails, refresh it
 * with refreshService, and republish subscribeEnabled. isFreeAccess reads that same state together
 * with the bundle subjects. All Rx subscriptions go into disposables, and the forever-observer is
 * removed in onCleared.
 */
package app.publications4

import io.reactivex.internal.disposables.DisposableHelper
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import com.evsanor.pressreader.android.publications.model.HubItem
import io.reactivex.internal.observers.CallbackCompletableObserver
import app.config2.AppConfig
import app.rx2.EventBus
import app.api.MyNewspapersRepository
import app.api.SubscriptionQueries
import app.api.fetchMastheads
import logging.Logger
import app.di2.AppComponent2 as AppComponent
import app.events.CatalogSnapshot
import app.events.ServiceFlagChanged
import app.events.ServicePair
import app.events.SyncWorkInfo
import subscriptions2.SubscriptionManager
import app.issues2.IssueDatesViewModel
import app.catalog3.CatalogCache
import app.catalog3.LatestIssuesRepository
import io.reactivex.schedulers.Schedulers
import syrenex.hasActiveBundleFor
import io.reactivex.subjects.BehaviorSubject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bundles.BundlesViewModel
import app.bundles.ErrorMapper
import app.bundles.BundleStatus
import app.bundles.containsMatchingBundle
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import app.ui4.Optional
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import app.ui4.OrderHelper
import app.ui4.Resource
import app.ui4.ResourceStrings
import app.ui4.ResourceUtil
import app.catalog.db.NewspaperCatalogDao
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max

/**
 * ViewModel for a publication's details: issues, supplements, regional editions and subscription state
 */
class PublicationViewModel(
    val bundleRepository: BundlesViewModel,
    val resourcesManager: ResourceStrings,
    val appConfiguration: AppConfig,
    val serviceManager: ServiceManager
) : ViewModel() {

    // public models
    val currentPublication = MutableLiveData<Issue>()
    /**
     * Starts as an empty resource so observers get a value before any load; postValue lets this
     * run off the main thread.
     */
    val publicationsState = MutableLiveData<Resource<List<Issue>>>().apply { postValue(Resource.EmptyResource()) }
    val supplements = MutableLiveData<List<HubItem.Newspaper>>()
    val regionalEditions = MutableLiveData<List<HubItem.Newspaper>>()
    val subscribeEnabled = MutableLiveData<Boolean>()
    val isFavorite = MutableLiveData<Boolean>()
    val errorOccurred = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>()
    val favoriteStatus = MutableLiveData<FavoriteStatus>()
    val isRefreshing = MutableLiveData<Boolean>(false)
    val titleLiveData = MutableLiveData<String>()
    val isUpdated = MutableLiveData<Boolean>()
    val serviceLiveData = MutableLiveData<Service>()

    /**
     * Order state rebuilt by loadEditionDetails; refreshService, isFreeAccess,
     * updateSubscribeEnabled and refreshTitle all read or change it, so null means no edition has
     * been loaded yet.
     */
    var details: OrderHelper.OrderState? = null
    /**
     * One of the access routes isFreeAccess checks; while true, isFreeAccess returns false.
     */
    var freeAccess: Boolean = false

    var publicationDetails: PublicationDetails? = null
    val disposables = CompositeDisposable()
    val myNewspapersRepository = MyNewspapersRepository()
    var catalogService = AppComponent.getInstance().settings
    lateinit var issuesLoader: IssueDatesViewModel
    /**
     * Only assigned in loadIssues, and only when a service is found.
     */
    lateinit var latestIssuesSubject: BehaviorSubject<Resource<List<Issue>>>
    val issuesDisposables = CompositeDisposable()
    var issuesDisposable: CallbackCompletableObserver? = null
    var lastIssueDate: Date? = null

    var subscription: PreferredServiceListener? = null
    /**
     * Gates the isUpdated posts made when the bundle subscriptions change.
     */
    var isObserving = AtomicBoolean(false)

    /**
     * publicationDetails is still null when these initializers run, so both values start null
     * until init sets them.
     */
    var currentCid: String? = publicationDetails?.cid
    var currentTitle: String? = publicationDetails?.title
    val supportsSubscribe = true

    val sortMode: AppConfig.DetailsSupplementsSort = appConfiguration.oemBuildParams.detailsSupplementsSort
    val isFirstLoad = true
    var filterText: String = ""

    val refreshListener = ServicePairConsumer(this)
    /**
     * Lower bound, in days, of the window handed to the issues repository.
     */
    val maxDays = 31
    /**
     * Built on first use, reading lastIssueDate at that moment; an issue 10 days old gives 10 + 2
     * = 12 days, which max raises to 31, while one 40 days old gives 42.
     */
    val cache by lazy {
        val sinceDays = lastIssueDate?.let {
            // 86400000 milliseconds per day
            ((Date().time - it.time) / 86400000).toInt() + 2
        } ?: 31
        LatestIssuesRepository(max(maxDays, sinceDays), 2)
    }


    val latestIssues = MutableLiveData<Resource<List<Issue>>>().apply { postValue(Resource.EmptyResource()) }
    /**
     * Both flags must hold; then loadNewspapers returns no section issues at all.
     */
    val skipSectionIssues = AppComponent.getInstance().appConfiguration.oemBuildParams.newsFeedEnabled &&
            AppComponent.getInstance().appConfiguration.oemBuildParams.newsFeedApi != AppConfig.NewsFeedApi.None

    override fun onCleared() {
        // serviceLiveData was observed with observeForever, which has no lifecycle owner, so the
        // listener must be removed by hand or it stays attached.
        subscription?.let { serviceLiveData.removeObserver(it) }
        disposables.clear()
        if (AppComponent.getInstance().appConfiguration.featureFlags.hotspotsEnabled) {
            AppComponent.getInstance().hotspotController.stopStatusUpdates()
        }
        // Touching cache here creates the repository if it was never used.
        cache.clearCache()
        issuesDisposable?.let { DisposableHelper.dispose(it) }
    }

    /**
     * Takes the screen's arguments and loads the latest issues of their publication
     */
    fun init(details: PublicationDetails) {
        // currentCid must be set before loadLatestIssues, which takes the direct loadIssues path
        // whenever it is non-null.
        publicationDetails = details
        currentCid = details.cid
        currentTitle = details.title
        loadLatestIssues()
    }

    /**
     * @return Service named by [publicationDetails], if any
     */
    fun findService() = serviceManager.getByName(publicationDetails?.preferredServiceName)

    /**
     * @return Service from [findService], or the default one
     */
    fun getService() = findService() ?: app.di2.AppComponent2.getInstance().getServiceManager().currentService


    /**
     * Builds the subscription state of the edition and saves it into [details]
     */
    fun loadEditionDetails(cid: String) {
        val state = OrderHelper.OrderState()
        state.code = cid
        (serviceLiveData.value ?: getService()).also {
            state.service = it
            // Uses the service's own subscription info when present; otherwise it queries by
            // service, and the non-null assertion throws if no service was found at all.
            state.serviceInfo = it?.subscription ?: SubscriptionQueries
                .fetchSubscriptionStatus(it!!)
        }
        // Free access here means SubscriptionManager knows a subscription for this code and
        // service; updateSubscribeEnabled publishes this flag.
        state.hasFreeAccess = SubscriptionManager.findSubscription(
            state.code, state.service
        ) != null
        details = state
    }


    fun loadIssues(cid: String) {

        issuesLoader = IssueDatesViewModel(cid, cache)
        // Adding the loader's disposables here makes them end with this ViewModel.
        disposables.addAll(issuesLoader.loadDisposables, issuesLoader.serviceDisposables)
        // If no service is found, latestIssuesSubject stays unset, and the subscription below
        // reads it, so a service is needed at least on the first call.
        getService()?.let { service ->
            latestIssuesSubject = cache.getIssuesSubject(service to cid)
        }

        disposables.add(EventBus.instance.ofType(CatalogSnapshot::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { loadPublicationInfo(cid) })

        disposables.add(EventBus.instance.ofType(OrderHelper.OrderEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { refreshService() })

        // Service pair, flag and sync events all run the same three steps in order: the state is
        // rebuilt first, so refreshService and updateSubscribeEnabled see the new details object.
        disposables.add(EventBus.instance.ofType(ServicePair::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loadEditionDetails(cid)
                    refreshService()
                    updateSubscribeEnabled()
                })

        disposables.add(EventBus.instance.ofType(ServiceFlagChanged::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loadEditionDetails(cid)
                    refreshService()
                    updateSubscribeEnabled()
                })

        disposables.add(EventBus.instance.ofType(SyncWorkInfo::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loadEditionDetails(cid)
                    refreshService()
                    updateSubscribeEnabled()
                })

        // Only successful bundle-subscription resources count, and only while isObserving is true.
        disposables.add(bundleRepository.subscriptionsSubject.subscribe {
            if (ResourceUtil.isSuccess(it) && isObserving.get()) {
                isUpdated.postValue(true)
            }
        })

        disposables.add(
                latestIssuesSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { latestIssues.value = it }
        )

        // The settings runnable runs on the io scheduler; the open-by-id action runs on the main
        // thread, and only once the first one completes without error.
        disposables.add(Completable.fromAction(SettingsLoadRunnable(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OpenByIdRunnable(this, cid)))


        if (AppComponent.getInstance().appConfiguration.featureFlags.hotspotsEnabled) {
            disposables.add(AppComponent.getInstance().hotspotController.observeStatus(refreshListener))
        }

        // Builds the initial state right away instead of waiting for the first event.
        loadEditionDetails(cid)
        updateSubscribeEnabled()
        // The listener gets the service resolved at this moment and the cid; storing it in
        // subscription lets onCleared remove it.
        AtomicReference<Service?>(getService()).let {
            PreferredServiceListener(it, cid, this).also { s ->
                subscription = s
                serviceLiveData.observeForever(s)
            }
        }
    }

    /**
     * Returns true only when every access route below is false; for example, a trial alone makes
     * it return false.
     */
    fun isFreeAccess(): Boolean {
        val state = details
        val serviceInfo = state?.serviceInfo

        val appBuild = appConfiguration.oemBuildParams.subscriptionsDisabled

        val isFreePublication = currentPublication.value?.free ?: false

        val expiredOrLapsed =
            if (serviceInfo != null) serviceInfo.isExpired else false

        val paused = if (serviceInfo != null) serviceInfo.hasActive && serviceInfo.retryCount > 0 else false

        // With a differing original, the original cid goes first, giving [originalCid,
        // currentCid]; otherwise the list holds only the current cid, or nothing.
        val additionalCids = mutableListOf<String>().apply {
            currentCid?.let { add(it) }
            currentPublication.value?.also {
                if (it.isDifferentFromOriginal) {
                    it.originalCid?.let { add(0, it) }
                }
            }
        }

        // True when any entitlement of the service matches, by bundle code, a known bundle that
        // contains one of the cids.
        var featured = if (serviceInfo != null) serviceInfo.entitlements
            ?.any {
                bundleRepository.bundlesSubject.value?.data
                    ?.filter { bundle -> bundle.code == (it as BundleStatus).bundleId }
                    ?.let { bundles -> bundles.containsMatchingBundle(additionalCids, true) }
                    ?: false
            }
            ?: false else false

        val threeRingFreePassAccess = bundleRepository.subscriptionsSubject.value?.data?.let { products ->
            products.hasActiveBundleFor(additionalCids, true,
                    ResourceUtil.extractValue(bundleRepository.bundlesSubject.value))
        } ?: false

        // Downloaded bundles are checked only when there is no free-pass access; with that access
        // the result is already false.
        if (!threeRingFreePassAccess) {
            featured = featured || bundleRepository.downloadedBundlesSubject.value?.data?.let { bundles ->
                bundles.containsMatchingBundle(additionalCids, true)
            } ?: false
        }

        val hasTrial = serviceInfo?.trial ?: false

        val hasPromoAccess = appConfiguration.oemBuildParams.promoCode.isNotEmpty()

        // Subscriptions being disabled in the build, a promo code being configured, or any single
        // access route is enough to return false.
        return !appBuild && !freeAccess && !isFreePublication && !expiredOrLapsed && !paused && !threeRingFreePassAccess && !featured && !hasTrial && !hasPromoAccess
    }

    fun loadNewspapers(parent: Issue, mode: SectionMode): Single<List<HubItem.Newspaper>> {
        // With the news feed on and an API configured, no catalog query runs.
        if (skipSectionIssues) {
            return Single.just(emptyList())
        }
        // Passed to the mapper so regional editions are mapped differently from supplements.
        var isEditions = false
        val filter = NewspaperFilters.createDefault().apply {
            when (mode) {
                SectionMode.SUPPLEMENTS -> parentItem = parent
                SectionMode.REGIONAL_EDITIONS -> {
                    parentForEditions = parent
                    isEditions = true
                }
            }
            // Limits the query to the parent's own service when it names one that the manager
            // knows.
            if (parent.serviceName != null) {
                AppComponent.getInstance().serviceManager.getByName(parent.serviceName)?.also {
                    setSingleService(it)
                }
            }
            fillCountries = true
            sort = if (appConfiguration.appMode.sortByOrder) NewspaperFilter.SortOrder.Order else NewspaperFilter.SortOrder.Rate
        }
        return AppComponent.getInstance().settings.queryAsync(filter)
                .map { newspapers ->
                    if (AppComponent.getInstance().appConfiguration.appBuild.useDefaultSort) {
                        newspapers.sortedWith(NewspaperCatalogDao.OrderComparator())
                    } else when (sortMode) {
                        AppConfig.DetailsSupplementsSort.Default -> newspapers.sortedWith(NewspaperCatalogDao.OrderComparator())
                        AppConfig.DetailsSupplementsSort.Date -> newspapers.sortedWith(NewspaperCatalogDao.DateFirstComparator())
                        else -> newspapers.sortedWith(NewspaperCatalogDao.ConfiguredOrderComparator()
                                .then(NewspaperCatalogDao.OrderComparator()))
                    }
                }
                .map(NewspaperHubItemMapper(isEditions))
                .onErrorReturn(ErrorToEmptyMapper)
    }

    enum class SectionMode {
        SUPPLEMENTS, REGIONAL_EDITIONS
    }

    /**
     * Runs the operation once both bundle resources have been emitted, or at once if subscribing fails
     *
     * @param element Operation to be run
     */
    fun runWhenReady(element: () -> Unit) {
        // Any failure while wiring the subscription falls back to running the action at once.
        try {
            // Dropping the earlier subscription leaves only the latest action waiting.
            issuesDisposables.clear()

            val pending = AtomicReference<(() -> Unit)?>(element)

            // Asks for fresh bundle data so the combined stream below gets a new pair.
            bundleRepository.refresh()

            bundleRepository.run {
                issuesDisposables.add(
                        Observable.combineLatest(subscriptionsSubject, downloadedBundlesSubject, ResourceOrderComparator)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(PendingActionRunner(pending))
                )
            }
        } catch (e: Exception) {
            Logger.error(e)
            element()
        }
    }

    /**
     * Loads Issue details and mastheads for [cid], and the latest issues if none are cached
     */
    fun loadPublicationInfo(cid: String) {
        // Mastheads are optional: a failed fetch becomes an empty Optional, so only the details
        // lookup can fail the zip.
        val details = catalogService.findAsync(cid)
        val mastheadDetails = fetchMastheads(getService(), cid).map(MastheadInfoMapper)
                .onErrorReturnItem(Optional<MastheadInfo>(null))

        disposables.add(Single.zip(details, mastheadDetails, NewspaperMastheadAttacher)
                .subscribe { result: Optional<Issue>?, _: Throwable? ->
                    val issue = result?.value
                    if (issue != null) {
                        currentPublication.postValue(issue)

                        favoriteStatus.postValue(issue.run {
                            FavoriteStatus(isArchive, title ?: "", false)
                        })

                        val service = getService()
                        if (service != null && cid != null) {
                            val key = service to cid
                            val issues = cache.getIssuesSubject(key).value
                            // Starts a load only when the cached resource has finished loading but
                            // holds no issues, which stops repeated loads while one is in
                            // progress.
                            if (ResourceUtil.extractValue(issues).isNullOrEmpty() && ResourceUtil.isLoaded(issues)) {
                                cache.loadIssues(key, {}, false)
                            }
                        }
                    }
                })
    }

    fun handleLatestIssues(resource: Resource<List<Issue>>) {
        (resource as? Resource.SuccessResource<List<Issue>>)?.also {
            // Failed, empty or non-success resources leave the current cid unchanged.
            if (!it.data.isNullOrEmpty()) {
                // The cid of the issue that NewspaperDateComparator puts first becomes the current
                // one, and its issues are then loaded.
                currentCid = it.data.sortedWith(NewspaperDateComparator<Issue>()).first().cid
                currentCid?.run {
                    loadIssues(this)
                }
            }
        }
    }

    /**
     * With no cid known, the current service's catalog is queried by latest issue dates, sorted by
     * date.
     */
    fun loadLatestIssues() {
        currentCid?.run {
            loadIssues(this)
        } ?: run {
            app.di2.AppComponent2.getInstance().getServiceManager().currentService?.run {
                NewspaperFilter(NewspaperFilter.FilterMode.LatestIssueDates).let { filter ->
                    filter.sort = NewspaperFilter.SortOrder.Date
                    filter.setSingleService(this)
                    filter.title = filter.title
                    filter.path = name
                    filter.skipSupplementsSelection = true

                    // A resource returned straight away is handled here; the handler given to the
                    // cache also receives results.
                    CatalogCache(null).loadCatalog(filter, ResourceResultHandler(this@PublicationViewModel))?.also {
                        handleLatestIssues(it)
                    }
                }
            }
        }
    }

    /**
     * Refreshes the subscription of [details] when requested, otherwise reports at once
     *
     * @param isFavorite whether to refresh the subscription
     */
    fun refreshTitle(isFavorite: Boolean) {
        // Only the favorite path asks for a subscription refresh; with no details loaded, nothing
        // is posted.
        if (isFavorite) {
            details?.apply {
                SubscriptionManager.refreshSubscription(code, false,
                        true, true, service,
                        object : SubscriptionManager.SubscriptionCallback {

                            override fun onSuccess() {
                                // Success and the direct path both post true to errorOccurred,
                                // while a refresh error posts its message, or an empty string, to
                                // titleLiveData.
                                errorOccurred.postValue(true)
                            }

                            override fun onError(message: String?) {
                                titleLiveData.postValue(message ?: "")
                            }
                        })
            }
        } else {
            errorOccurred.postValue(true)
        }
    }

    fun updateSubscribeEnabled() {
        // Nothing is posted until loadEditionDetails has built a state.
        details?.also {
            subscribeEnabled.postValue(it.hasFreeAccess)
        }
    }

    /**
     * Refresh service subscription info
     */
    fun refreshService() {
        // Needs a service from serviceLiveData or getService, or the non-null assertion throws;
        // each emitted info replaces the service info of the current details.
        disposables.add(
                SubscriptionQueries.subscriptionSource((serviceLiveData.value ?: getService())!!)
                        .subscribe { info ->
                            details?.serviceInfo = info
                            isUpdated.postValue(true)
                        }
        )
    }


    /**
     * Screen arguments; this class reads only cid, title and preferredServiceName.
     */
    data class PublicationDetails(val cid: String?,
                                  val title: String?,
                                  val preferredServiceName: String?,
                                  val isSubscribeButtonEnabled: Boolean,
                                  val forceDownload: Boolean,
                                  val editionMode: Boolean,
                                  val date: String?)

}
