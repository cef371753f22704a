/*
 * Runs catalog searches for typed text and publishes the outcome through resultState. submitQuery
 * feeds a 300 ms debounced stream. An empty query drops the running search and clears results,
 * while a changed keyword calls search. search clones the filter with the keyword, sets a loading
 * state and builds a PublicationsSearchResult from the issue query plus optional lookups. The
 * result is posted on the main thread only if that loading state has not been replaced in the
 * meantime.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.model.Region
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.publications.model.Type
import app.catalog.db.NewspaperCatalogDao
import app.di2.AppComponent2
import app.featured.data.FeaturedContentRepository
import app.settings3.HotspotManager
import app.ui4.Resource

class SearchViewModel(
    private val regionsEnabled: Boolean = false,
    private val favoritesEnabled: Boolean = true,
    private val recentEnabled: Boolean = true,
    private val featuredEnabled: Boolean = true,
    private val promotesLocals: Boolean = false,
    private val featuredContentRepository: FeaturedContentRepository
) {

    /**
     * onBackpressureLatest keeps only the newest text when the subscriber falls behind.
     */
    private val querySubject = io.reactivex.processors.PublishProcessor.create<String>()

    private val searchRepository: NewspaperCatalogDao by lazy {
        AppComponent2.instance.settings
    }

    private val hotspotManager: HotspotManager? by lazy {
        AppComponent2.getInstance().hotspotController
    }

    /**
     * Debounce window in milliseconds: text is acted on only after 300 ms with no newer input.
     */
    private val searchTimeInterval = 300L

    /**
     * search swaps in a modified clone, so the keyword comparison in init sees the last searched
     * keyword.
     */
    var filter: NewspaperFilter = NewspaperFilters.createDefault()

    val resultState = androidx.lifecycle.MutableLiveData<Resource<PublicationsSearchResult>>()

    /**
     * Kept so cancelSearch can stop the debounced query stream.
     */
    private var queryDisposable: io.reactivex.internal.subscribers.LambdaSubscriber<*>? = null

    /**
     * Observer of the running search; disposing it drops a result that has not yet been delivered.
     */
    private var searchDisposable: io.reactivex.internal.observers.ConsumerSingleObserver<PublicationsSearchResult>? = null

    init {
        // LiveData.setValue requires the main thread, so the view model must be constructed there.
        resultState.setValue(Resource.EmptyResource())

        // Debounced query input; an empty query clears the current search
        queryDisposable = querySubject.onBackpressureLatest()
            .debounce(searchTimeInterval, java.util.concurrent.TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { value ->
                if (value.isEmpty()) {
                    disposeSearch()
                    // With promotesLocals on, only the keyword is cleared and the other filter
                    // settings stay; otherwise the filter goes back to the default.
                    if (promotesLocals) {
                        filter.filterKeyword = null
                        resultState.setValue(Resource.EmptyResource())
                    } else {
                        resetResults()
                    }
                } else {
                    val currentFilter = filter
                    // Repeating the last keyword starts nothing: if the last search was "news" and
                    // the debounced text is "news" again, no query runs.
                    if (currentFilter.filterKeyword != value) {
                        search(value)
                    }
                }
            } as io.reactivex.internal.subscribers.LambdaSubscriber<*>
    }

    fun disposeSearch() {
        searchDisposable?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
        searchDisposable = null
    }

    fun cancelSearch() {
        queryDisposable?.let { io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(it) }
        searchDisposable?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
        disposeSearch()
    }

    /**
     * Returns true only when results were not already empty, that is, when something visible
     * changed.
     */
    fun resetResults(): Boolean {
        filter = NewspaperFilters.createDefault()
        return if (resultState.getValue() is Resource.EmptyResource) {
            false
        } else {
            resultState.setValue(Resource.EmptyResource())
            true
        }
    }

    /** Searches every active service rather than only the current one. */
    fun loadServices() {
        filter.services = AppComponent2.instance.serviceManager.getActiveServices()
    }

    fun submitQuery(query: String) {
        querySubject.onNext(query)
    }

    fun search(query: String) {
        // Uses the first of the filter's services, otherwise the current service. With neither, it
        // returns before changing any state.
        val service = if (filter.services.isNotEmpty()) {
            filter.services[0]
        } else {
            AppComponent2.instance.serviceManager.currentService
        } ?: return

        val newFilter = filter.clone()
        newFilter.filterKeyword = query
        // Favorites mode keeps the whole service list; every other mode searches just the chosen
        // service.
        if (filter.mode == NewspaperFilter.FilterMode.Favorites) {
            newFilter.services = filter.services
        } else {
            newFilter.setSingleService(service)
        }
        filter = newFilter

        // Drops the previous search first, so its late result cannot overwrite this one.
        disposeSearch()
        // This exact loading value is compared later to decide whether the result still belongs to
        // the latest search.
        val loading = resultState.getValue()?.copyLoading()
        loading?.let { resultState.setValue(loading) }

        val queryResults = searchRepository.queryAsync(newFilter)

        val zip = queryResults.map { newspapers ->
            val filterFavorites = if (favoritesEnabled) {
                searchRepository.queryCountries(newFilter)
            } else emptyList()

            val filterRecent = if (recentEnabled) {
                searchRepository.queryCategories(newFilter, false, false)
            } else emptyList()

            val filterFeatured = if (featuredEnabled) {
                searchRepository.queryLanguages(newFilter)
            } else emptyList()

            // Regions need regionsEnabled and a country. If exactly one region comes back and none
            // is set, the filter is narrowed to that region and queried again, so a level with one
            // entry is skipped.
            val regionsInfo = if (regionsEnabled && newFilter.country != null) {
                var filter = newFilter
                var regions = AppComponent2.instance.settings.queryCategories(filter, true, false)
                if (regions.size == 1 && filter.region == null) {
                    filter = filter.clone()
                    filter.region = regions[0]
                    regions = AppComponent2.instance.settings.queryCategories(filter, true, false)
                }

                // Region info is built only when more than one region remains.
                if (regions.size > 1) {
                    // The title prefers the region name, then the country name, then an empty
                    // string.
                    val title = filter.region?.displayName ?: filter.country?.name ?: ""

                    val items = ArrayList<Region>()
                    for (region in regions) {
                        val regionFilter = filter.clone()
                        regionFilter.region = region
                        regionFilter.title = region.displayName
                        regionFilter.titleCategory = filter.title
                        // Each entry carries its own filter clone. For example, slug "north" gives
                        // path "region.north".
                        regionFilter.path = "region.${region.slug}"
                        items.add(Region(region.displayName, region.depth, regionFilter))
                    }

                    RegionsInfo(title, items)
                } else null
            } else null

            val topics = run {
                if (AppComponent2.instance.appConfiguration.catalog.customCategoriesEnabled) {
                    searchRepository.queryCategories(newFilter, false, true)
                } else emptyList()
            }

            val issues = ArrayList<Issue>()
            // Issues are ordered by the filter's sort and hotspot-featured IDs, then locals are
            // promoted under the same type condition used for cached results.
            var organized = NewspaperFilters.organize(
                newspapers,
                newFilter.sort,
                newFilter.featuredByHotSpotCidList
            )
            if ((newFilter.type == Issue.ContentType.Magazine
                        && PubHubConfiguration.isPromoteLocals(Type.TopMagazines))
                || (newFilter.type == Issue.ContentType.Newspaper
                        && PubHubConfiguration.isPromoteLocals(Type.TopNewspapers))
            ) {
                organized = NewspaperFilters.applyPromotedLocals(
                    organized,
                    hotspotManager?.currentHotspot?.currentCountry
                )
            }
            issues.addAll(organized)

            // In featured-by-hotspot mode, items from the featured repository are appended after
            // the catalog issues.
            if (newFilter.mode == NewspaperFilter.FilterMode.FeaturedByHotSpot) {
                val contentList: List<Issue> = featuredContentRepository.getPublicationsByFilter(newFilter)
                    .map { featuredContentIssue ->
                        Issue.fromFeatured(featuredContentIssue)
                    }
                issues.addAll(contentList)
            }

            val issuesResult = Resource.SuccessResource<List<Issue>>(issues, false)

            PublicationsSearchResult(
                newFilter,
                issuesResult,
                filterFavorites,
                filterRecent,
                filterFeatured,
                regionsInfo,
                topics
            )
        }.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<PublicationsSearchResult>({ result ->
            if (resultState.getValue() == loading) {
                resultState.setValue(Resource.SuccessResource(result, false))
            }
        }, { throwable ->
            if (resultState.getValue() == loading) {
                // The error is applied to the current value with an empty message and the flag set
                // to true.
                resultState.setValue(resultState.getValue()?.copyError("", true))
            }
        })

        zip.subscribe(observer)
        // Stored so disposeSearch can cancel this search.
        searchDisposable = observer
    }
}
