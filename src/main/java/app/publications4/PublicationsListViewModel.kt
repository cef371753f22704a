/*
 * Drives a publication search screen by choosing among three sources and merging them into one
 * searchResult LiveData. initialize must run first: it stores the filter and flags, builds the
 * mediator, and calls search after a background setup step. search sends book filters to the books
 * repository, cid filters to the pager and anything else to the search repository, and each of
 * these publishes into a LiveData that the mediator forwards. Book pages are built by a nested
 * handler, which also starts a hotspot fetch whose state is attached to later results. onCleared
 * disposes Rx work, cancels the search and clears the pager cache.
 */
package app.publications4

import app.di2.AppComponent2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.books.BookRepository as BooksRepository
import app.settings.DalraVanConfigurationItem as CoBrandingState
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue as Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.ui4.Resource
import app.ui4.ResourceStrings as ResourcesManager
import app.config2.AppConfig as AppConfiguration
import app.featured.data.FeaturedContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import catalog.filter.popup.Base as NavigationEvent
import app.catalog3.LatestIssuesRepository as PublicationsLoader
import app.catalog3.SearchViewModel as SearchRepository
import app.dalravan.DalraVanHotSpotSource as GetCoBrandingUseCases

class PublicationsListViewModel(
    val booksRepository: BooksRepository,
    val resourcesManager: ResourcesManager,
    val getDalraVanUseCases: GetCoBrandingUseCases,
    val searchRepository: SearchRepository,
    val featuredContentRepository: FeaturedContentRepository,
    appConfiguration: AppConfiguration
) : ViewModel(), FilterDataSource {

    /**
     * Holds the Rx subscriptions from initialize and loadBooks, which are cleared in onCleared so
     * their callbacks stop.
     */
    var disposables = io.reactivex.disposables.CompositeDisposable()

    var query: String? = null
    var filter: NewspaperFilter? = null

    /**
     * Set from onlyTitles, and mapToHubItems passes its negation, with null treated as false.
     */
    var includeSubscribed: Boolean? = null
    var isExactMatch: Boolean? = null

    val showCovers: Boolean = appConfiguration.catalogSettings.showCovers
    /**
     * Reads searchRepository.filter.cid on first access only, so later filter changes are not
     * seen.
     */
    val cidLazy = lazy { searchRepository.filter.cid }
    var searchTerm = ""
    val pager = PublicationsLoader()
    /**
     * Holds the continuation token of the last book page, or the query of a failed book load.
     */
    var lastQuery: String? = null

    val events = MutableLiveData<NavigationEvent>()
    override val filterData = MutableLiveData<FilterDataSource.FilterData>()
    /**
     * Reading this before initialize throws UninitializedPropertyAccessException.
     */
    lateinit var searchResult: LiveData<Resource<SearchResult>>
    val booksResult = MutableLiveData<Resource<SearchResult>>()

    /**
     * Copied into each issue or search result as it is built, so results built before a hotspot
     * state arrives carry null.
     */
    val dalraVanResult = MutableLiveData<CoBrandingState>()
    val issuesResult = MutableLiveData<Resource<List<Newspaper>>>()

    /**
     * Takes the screen's filter and flags, then merges book, cid and free-text results into
     * searchResult and starts the first search.
     */
    fun initialize(filter: NewspaperFilter, haveIssues: Boolean, onlyTitles: Boolean) {
        this.filter = filter
        isExactMatch = haveIssues
        includeSubscribed = onlyTitles
        query = filter.filterKeyword
        searchRepository.filter = filter
        // Each source replaces the whole value, so the screen shows whichever source emitted last.
        searchResult = MediatorLiveData<Resource<SearchResult>>().apply {
            addSource(booksResult) { value = it }
            addSource(issuesResult) { r -> value = r.withData(SearchResult(filter, mapToHubItems(r), emptyList(), emptyList(), emptyList(), dalraVanConfiguration = dalraVanResult.value)) }
            addSource(searchRepository.resultState) { r ->
                value = r.withData(r.data?.let { SearchResult(it.filter, mapToHubItems(it.newspapers), it.countries, it.categories, it.languages, it.regions, it.customCategories, dalraVanConfiguration = dalraVanResult.value) })
            }
        }
        // The covers' thumbnail URL is looked up off the main thread before the first search.
        disposables.add(io.reactivex.Completable.fromAction(ServiceSetupRunnable(this))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { search(query) })
    }

    override fun onCleared() {
        disposables.clear()
        searchRepository.cancelSearch()
        pager.clearCache()
    }

    /**
     * Wraps each issue as a publication hub item, and a resource without data yields an empty
     * list. With includeSubscribed true both flags are false, and with null or false both are
     * true.
     */
    fun mapToHubItems(result: Resource<List<Newspaper>>): List<HubItemView<*>> {
        return result.data?.map { newspaper ->
                HubItemView.Publication(
                    HubItem.Newspaper(
                        newspaper,
                        !(includeSubscribed ?: false),
                        !(includeSubscribed ?: false)
                    )
                )
            }
            ?: emptyList()
    }

    /**
     * Returns null when there is no current service, or when the cid list is null or empty and no
     * single cid is set. Otherwise a non-empty list wins, so cidList [a, b] becomes a,b.
     */
    fun resolveServiceQuery(): Pair<Service, String>? {
        val service = AppComponent2.getInstance().getServiceManager().currentService ?: return null
        val query = if (filter?.cidList.isNullOrEmpty()) {
            filter?.cid ?: return null
        } else {
            filter?.cidList?.joinToString(",") ?: ""
        }
        return Pair(service, query)
    }

    fun isBookFilter() = filter?.type == Newspaper.ContentType.Book

    /**
     * False when the filter itself is null.
     */
    fun hasFilterCriteria(): Boolean {
        return filter?.cid != null || !filter?.cidList.isNullOrEmpty()
    }

    /**
     * Shows loading, then calls searchBooks with the filter, q and 20 on the io scheduler and
     * handles the answer on the main thread. The prior value is captured so that a later page can
     * reuse its aggregates.
     */
    fun loadBooks(q: String?) {
        val currentResult = booksResult.value
        booksResult.value = Resource.LoadingResource()

        // With no filter nothing is subscribed, and booksResult stays in loading.
        val disposable = filter?.let {
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                SearchResultHandler(q, currentResult, this),
                { e: Throwable ->
                    booksResult.value = Resource.ErrorResource(e.message ?: "", true)
                    lastQuery = q
                }
            )
            booksRepository.searchBooks(it, q, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer)
            observer
        }
        disposable?.let { disposables.add(it) }
    }

    fun search(q: String?) {
        // Order matters: a book filter wins even when cids are set. q is ignored for book and cid
        // lookups, and a cid filter does nothing without a current service.
        when {
            isBookFilter() -> loadBooks(null)
            hasFilterCriteria() -> resolveServiceQuery()?.let { pager.observeIssues(it) { r -> issuesResult.value = r } }
            else -> searchRepository.search(q.orEmpty())
        }
    }

    // Publishes a loaded page of books; aggregates are taken from the response only for the first page.
    private class SearchResultHandler(
        private val searchQuery: String?,
        private val currentResult: Resource<SearchResult>?,
        private val viewModel: PublicationsListViewModel
        ) : Function1<BookPagedResult, Unit> {
        /**
         * A null searchQuery marks the first page, whose aggregates come from the response and
         * whose count is 0. Later pages copy languages and book categories from the previous
         * success result and use this page's size as the count.
         */
        override fun invoke(result: BookPagedResult) {
            // A continuation token means more pages exist, so a Loader item is appended after the
            // books.
            val hasLoader = result.continuationToken != null
            val items = result.getItemsOrEmpty().map { HubItemView.Book(HubItem.SingleBook(it)) } +
                if (hasLoader) listOf(HubItemView.Loader()) else emptyList()

            val aggregations = if (searchQuery == null) {
                result.meta?.aggregates?.toLanguageList()
            } else {
                (currentResult as? Resource.SuccessResource<SearchResult>)?.data?.languages
            } ?: emptyList()

            val subCategories = if (searchQuery == null) {
                result.meta?.aggregates?.toBookCategories()
            } else {
                (currentResult as? Resource.SuccessResource<SearchResult>)?.data?.bookCategories
            } ?: emptyList()

            val currentFilter = viewModel.filter
            currentFilter?.let {
                viewModel.booksResult.value = Resource.SuccessResource(
                    SearchResult(
                        it,
                        items,
                        emptyList(),
                        emptyList(),
                        aggregations,
                        null,
                        null,
                        subCategories,
                        if (searchQuery == null) 0 else result.getItemsOrEmpty().size
                    ),
                    false
                )
                // Each successful page starts a new hotspot collection on the IO dispatcher,
                // posting from that thread and skipping failed fetches.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.getDalraVanUseCases.fetchHotSpots().collectLatest { dalraVan ->
                        dalraVan.getOrNull()?.let { details ->
                            viewModel.dalraVanResult.postValue(CoBrandingState.fromEntity(details))
                        }
                    }
                }
            }
            // Set even when the filter is null, and a null token means no further page.
            viewModel.lastQuery = result.continuationToken
        }
    }

    override fun events(): MutableLiveData<NavigationEvent> = events

}
