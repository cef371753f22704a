/*
 * Holds the home hub's screen state. loadNewspapers builds a NewspaperFilter for the current
 * service and asks CatalogCache for issues. onNewspapers then builds a PublicationData on a
 * background task and publishes loading, success or error resources through hubLiveData.
 * onNewspapersResult and onSortedNewspapers later change the PublicationData already published, in
 * place. refresh and reload clear caches before loading again, and dispose releases subscriptions,
 * caches, the cover request and the catalog observer.
 */
package app.home

import app.calendar.BaseLibraryViewModel
import app.catalog3.CatalogCache
import app.catalog3.LatestIssuesRepository
import app.config2.AppConfig
import app.config2.AppConfig.NewsFeedApi
import app.di.core.NotificationPermissionChecker
import app.di2.AppComponent2
import app.home.PublicationsLoader
import app.issues2.IssueDatesViewModel
import app.mapping.CatalogController
import app.extensions.subscribeLogged
import app.ui4.Resource
import app.ui4.ResourceStrings
import app.ui4.dataOrNull
import app.ui4.isEmpty
import app.ui4.toLoading
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Type
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import publication.PublicationData

class HubViewModel(
    val resources: ResourceStrings, val notificationPermissionUseCase: NotificationPermissionChecker
) : BaseLibraryViewModel() {

    var isLoading: Boolean? = null
    var sectionTitle: String? = null
    var coverRequest: IssueDatesViewModel? = null
    var initialized: Boolean? = null
    var collection: Collection? = null
    /**
     * Read once at construction. getHubType and isPremium read the configuration again on each
     * call.
     */
    val appConfiguration: AppConfig = AppComponent2.getInstance().getAppConfiguration()
    /**
     * Cleared by ResetStateRunnable and by dispose. CompositeDisposable.clear disposes its
     * contents but keeps accepting new ones.
     */
    val panelDisposables = io.reactivex.disposables.CompositeDisposable()
    var panelState = PanelState.None
    /**
     * Only consulted by loadNewspapers when showLatestIssues is false.
     */
    var favoritesFilter =
        AppComponent2.getInstance().getAppConfiguration().onboardingSettings.isFavoritesEnabled
    val newspaperRepository = CatalogCache(null)
    /**
     * Shared with every IssueDatesViewModel created in onNewspapers. It is cleared by refresh and
     * dispose.
     */
    val paginator = LatestIssuesRepository(
        resources.getInteger2(R.integer.publications_latest_issues_count),
        2
    )
    /**
     * Fixed at construction. FilteredNewspapersTask switches on this value.
     */
    val sortOrder = AppComponent2.getInstance().getAppConfiguration().oemBuildParams.detailsSupplementsSort

    /**
     * reset runs before loadCatalog. The catalog is only requested when a current service exists,
     * and its subscription is kept in catalogDisposables.
     */
    var catalogController: CatalogController = CatalogController(resources, appConfiguration).apply {
        reset(systemSection = "", filter = null, selectedFilters = null)
        AppComponent2.getInstance().getServiceManager().currentService?.let {
            catalogDisposables.add(loadCatalog(it, null).subscribeLogged())
        }
    }

    /**
     * When true, loadNewspapers uses LatestIssueDates mode and FilteredNewspapersTask hides
     * titles.
     */
    var showLatestIssues: Boolean = true
    /**
     * False when the oem_home item list is empty.
     */
    val isAllSection = PubHubConfiguration.oem_home.items.getOrNull(0)?.type == Type.All

    val hubLiveData = androidx.lifecycle.MutableLiveData<Resource<PublicationData>>()
    val sectionLoader = PublicationsLoader(resources)

    val cidsLiveData = androidx.lifecycle.MutableLiveData<Resource<List<String>>>()
    val uiStateLiveData = androidx.lifecycle.MutableLiveData<UiState>()
    val multipleIssuesLiveData = androidx.lifecycle.MutableLiveData<Boolean>()
    val countLiveData = androidx.lifecycle.MutableLiveData<Int>()
    /**
     * Registered with observeForever in onNewspapers and removed only in dispose.
     */
    val collectionObserver = androidx.lifecycle.Observer(MainScreen3(this))


    fun isPremium() =
        AppComponent2.getInstance().getAppConfiguration().oemBuildParams.isPremium


    /**
     * Loads resource from RSS url
     */
    fun loadRssFeed(){
        // Other hub types leave cidsLiveData untouched. setValue clears it right away on the
        // calling thread. The loader's result uses postValue, so its callback may run on any
        // thread.
        if (getHubType() == NewsFeedApi.PublicationsRSSFeed) {
            cidsLiveData.setValue(Resource.EmptyResource())
            sectionLoader.loadIssues { res ->
                cidsLiveData.postValue(res)
            }
        }
    }

    fun loadNewspapers() {

        val currentService = app.di2.AppComponent2.getInstance().getServiceManager().currentService
        // Without a current service nothing is loaded and no LiveData changes.
        if (currentService == null)
            return

        var detailsLabel =
            resources.getString2(R.string.newspaper_details_label)
        if (detailsLabel.isEmpty()) {
            detailsLabel =
                resources.getString2(R.string.newspaper_details_label_placeholder)
        }

        // Looks at cidFilter, unlike isAllSection, which looks at the item type.
        val isAll = PubHubConfiguration.oem_home.items.getOrNull(0)?.cidFilter is CidFilter.All
        // Latest-issues mode wins over favorites, which win over All. For example, with
        // showLatestIssues false, favoritesFilter true and hubType None, the filter uses Favorites
        // mode sorted by Order.
        val newspaperFilter: NewspaperFilter = if (showLatestIssues) {
            NewspaperFilter(NewspaperFilter.FilterMode.LatestIssueDates).apply {
                sort = NewspaperFilter.SortOrder.Date
            }
        } else if (favoritesFilter) {
            val hubType = appConfiguration.oemBuildParams.hubType

            NewspaperFilter(NewspaperFilter.FilterMode.Favorites).apply {
                when (hubType) {
                    NewsFeedApi.None -> {
                        sort = NewspaperFilter.SortOrder.Order
                    }
                    else -> {
                        sort = NewspaperFilter.SortOrder.Date
                    }
                }
            }
        } else {
            NewspaperFilter(NewspaperFilter.FilterMode.All).apply {
                sort = NewspaperFilter.SortOrder.Order
            }
        }

        newspaperFilter.setSingleService(currentService)
        newspaperFilter.title = detailsLabel
        newspaperFilter.path = currentService.name
        // Supplements are skipped unless the first oem_home item's cidFilter is CidFilter.All.
        newspaperFilter.skipSupplements = !isAll
        newspaperFilter.skipSupplementsSelection = !isAll

        // Results handed to the lambda and a non-null return value both go to onNewspapers, so one
        // call can reach onNewspapers more than once.
        val newspaperResource: Resource<List<Issue>>? =
            newspaperRepository.loadCatalog(newspaperFilter){ a->onNewspapers(a,newspaperFilter)}
        if (newspaperResource != null){
            onNewspapers(newspaperResource, newspaperFilter)
        }
    }

    fun getHubType(): NewsFeedApi =
        AppComponent2.getInstance().getAppConfiguration().oemBuildParams.hubType


    /**
     * Synchronized, but setValue still requires the main thread. A result whose service differs
     * from the current one is dropped. Two null services count as equal. Resources that are
     * neither error nor success change nothing.
     */
    @Synchronized
    fun onNewspapersResult(
        newspapers: Resource<List<Issue>>?,
        pair: Pair<Service?, String?>
    ) {
        val service = AppComponent2.getInstance().getServiceManager().currentService
        if (pair.first != service)
            return

        if (newspapers is Resource.ErrorResource) {
            hubLiveData.setValue(Resource.ErrorResource("", true))
        }

        if (newspapers is Resource.SuccessResource<*>) {
            val publicationWrapper: PublicationData? = hubLiveData.getValue().dataOrNull()

            if (publicationWrapper != null) {

                val sectionsForCid: HashMap<String, List<HubItem.Newspaper>> =
                    publicationWrapper.latestIssues
                // A null cid returns before anything is stored or published.
                val cid = pair.second ?: return
                val items: MutableList<HubItem.Newspaper> =
                    ArrayList(newspapers.data!!.count())
                for (newspaper in newspapers.data!!)
                    items.add(HubItem.Newspaper(newspaper, false))

                // Changes the latestIssues map of the PublicationData that is already published,
                // in place.
                sectionsForCid.put(cid, items)

                // Published only once the issues of every listed cid are loaded
                val allCidsLoaded: Boolean = publicationWrapper.newspapers.all { i ->
                    sectionsForCid.get(i.newspaper.cid) != null
                }


                // For example, with listed cids a and b, the result for a only stores its issues.
                // The later result for b publishes the whole wrapper.
                if (allCidsLoaded) {
                    hubLiveData.setValue(Resource.SuccessResource(publicationWrapper, false))
                }

            } else {
                hubLiveData.setValue(Resource.ErrorResource("", true))
            }
        }
    }

    /**
     * Replaces the newspapers of the current PublicationData with the given issues and republishes
     * it with the given resource's state. With null data, the current data is republished
     * unchanged.
     */
    fun onSortedNewspapers(newspapers: Resource<List<Issue>>) {
        var sortedResource = hubLiveData.getValue()?.data
        val data = newspapers.data
        if (data != null) {
            var issues: List<Issue> = data
            // Measured before the list is replaced. A previous list with more than one newspaper
            // forces titles on.
            val multipleCids = (sortedResource?.newspapers?.size ?: 0) > 1
            sortedResource?.let {
                if (AppComponent2.getInstance().getAppConfiguration().onboardingSettings.isFavoritesEnabled) {
                    // Keeps the first issue per cid, but only when more than one issue remains.
                    // For example, [a1, a2, b1] becomes [a1, b1], while [a1, a2] collapses to [a1]
                    // and is therefore kept as [a1, a2].
                    issues = issues
                        .distinctBy { issue -> issue.cid }
                        .let { unique -> if (unique.count() > 1) unique else issues }
                }

                val items: MutableList<HubItem.Newspaper> = ArrayList(issues.count())
                for (newspaper in issues) {
                    items.add(
                        HubItem.Newspaper(
                            newspaper, !showLatestIssues || multipleCids
                        )
                    )
                }
                it.newspapers = items
            }
        }
        hubLiveData.setValue(newspapers.withData(sortedResource))
    }

    /**
     * Unlike reload, this clears the paginator rather than newspaperRepository. The section loader
     * results are reset before loadRssFeed so that the RSS load starts from empty results.
     */
    fun refresh(){
        paginator.clearCache()
        loadNewspapers()
        showEmptyState()
        sectionLoader.sectionResult = Resource.EmptyResource()
        sectionLoader.issuesResult = Resource.EmptyResource()
        loadRssFeed()
    }

    /**
     * Non-null data leads to a rebuild. A loading resource keeps the current value and converts it
     * with toLoading. An error replaces it with an ErrorResource. Any other resource with null
     * data is ignored.
     */
    fun onNewspapers(newspaperResource: Resource<List<Issue>>, newspaperFilter: NewspaperFilter) {

        val data: List<Issue>? = newspaperResource.data

        if (data != null) {
            val current = hubLiveData.getValue()
            // Shared state is only set up while nothing has been shown yet
            val fromCache: Boolean = if (current != null && current.isEmpty) {
                current.data?.newspapers?.isEmpty() == true
            } else true

            if (fromCache) {
                // postValue, so this may be called from any thread.
                multipleIssuesLiveData.postValue(data.size > 1)

                val firstIssue = data.firstOrNull()
                firstIssue?.let {
                    // Swapped only when the first issue's cid changes. The old request's
                    // disposables are cleared first so its pending work stops.
                    if (coverRequest?.catalogId != firstIssue.cid) {
                        coverRequest?.let { previous ->
                            previous.loadDisposables.clear()
                            previous.serviceDisposables.clear()
                        }
                        coverRequest = IssueDatesViewModel(
                            it.cid,
                            paginator
                        )
                    }
                }

                // Registered without a lifecycle owner, so it stays active until dispose removes
                // it.
                if (getHubType() != NewsFeedApi.PublicationsRSSFeed && getHubType() != NewsFeedApi.None) {
                    catalogController.state.observeForever(collectionObserver)
                }
            }

            val task = FilteredNewspapersTask(this, data, newspaperFilter)
            // Sorting and mapping run on the computation scheduler. The result is set on the main
            // thread, as setValue requires.
            val single = io.reactivex.internal.operators.single.SingleFromCallable(task)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(CallbackConsumer({ hubLiveData.setValue(Resource.SuccessResource(it as PublicationData, false)) }, 0), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)
            single.subscribe(observer)
            // Kept in subscriptions so it can be disposed along with the view model's other
            // subscriptions.
            subscriptions.add(observer)
        } else
            if (newspaperResource is Resource.LoadingResource) {
                hubLiveData.setValue(hubLiveData.getValue().toLoading())
            } else
                if (newspaperResource is Resource.ErrorResource) {
                    hubLiveData.setValue(Resource.ErrorResource("", true))
                }

    }

    fun showEmptyState() {
        uiStateLiveData.setValue(UiState.Ready())
    }

    /**
     * Frees panel work, loaders, caches, the catalog observer and the cover request before the
     * base class disposes its own subscriptions.
     */
    override fun dispose() {
        panelDisposables.clear()
        sectionLoader.dispose()
        newspaperRepository.clearAll()
        paginator.clearCache()
        catalogController.state.removeObserver(collectionObserver)
        coverRequest?.let {
            it.loadDisposables.clear()
            it.serviceDisposables.clear()
        }
        super.dispose()
    }

    enum class PanelState {
        None, Opened, Closed
    }

    companion object {
        /**
         * Clears newspaperRepository before loading, so the catalog is fetched again rather than
         * taken from the cleared cache, and then marks the UI Ready.
         */
        fun reload(vm:HubViewModel){
            vm.run {
                newspaperRepository.clearAll()
                loadNewspapers()
                showEmptyState()
            }
        }
    }
}
