package app.publications4

import app.di2.AppComponent2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.books.BookRepository as BooksRepository
import branding.CoBrandingState
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue as Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.ui4.Resource
import app.ui4.ResourceStrings as ResourcesManager
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import app.config2.AppConfig as AppConfiguration
import app.featured.data.FeaturedContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import navigation.NavigationEvent
import search.PublicationsLoader
import app.catalog3.SearchViewModel as SearchRepository
import app.dalravan.DalraVanHotSpotSource as GetCoBrandingUseCases

/**
 * Holds catalog search state for the publications list and publishes book, search and co-branding
 * results through LiveData.
 */
class PublicationsListViewModel(
    val booksRepository: BooksRepository,
    val resourcesManager: ResourcesManager,
    val getDalraVanUseCases: GetCoBrandingUseCases,
    val searchRepository: SearchRepository,
    val featuredContentRepository: FeaturedContentRepository,
    appConfiguration: AppConfiguration
) : ViewModel(), FilterDataOwner {

    var disposables = io.reactivex.disposables.CompositeDisposable()

    var query: String? = null
    var filter: NewspaperFilter? = null

    var includeSubscribed: Boolean? = null
    var isExactMatch: Boolean? = null

    val showCovers: Boolean = appConfiguration.catalogSettings.showCovers
    val cidLazy = lazy { searchRepository.filter.cid }
    var searchTerm = ""
    val pager = PublicationsLoader()
    var lastQuery: String? = null

    val events = MutableLiveData<NavigationEvent>()
    val filterData = MutableLiveData<FilterDataOwner.Filter>()
    lateinit var searchResult: LiveData<Resource<PublicationsSearchResult>>
    val booksResult = MutableLiveData<Resource<PublicationsSearchResult>>()

    val dalraVanResult = MutableLiveData<CoBrandingState>()

    /**
     * Releases pending subscriptions and cached search and paging state so nothing outlives the
     * screen.
     */
    override fun onCleared() {
        disposables.clear()
        searchRepository.clear()
        pager.clearCache()
    }

    /**
     * A null result payload maps to an empty list; both flags are true unless includeSubscribed is
     * true, and null counts as false.
     */
    fun mapToHubItems(result: Resource<List<Newspaper>>): List<HubItemView<*>> {
        return result.data?.map { newspaper ->
                HubItemView.Publication(
                    HubItem.Newspaper(
                        newspaper,
                        isDownloaded = !(includeSubscribed ?: false),
                        showNotification = !(includeSubscribed ?: false)
                    )
                )
            }
            ?: emptyList()
    }

    /**
     * Returns null when there is no current service or when the filter has neither cids nor a cid;
     * multiple cids are joined with commas, for example "a,b".
     */
    fun resolveServiceQuery(): Pair<Service, String>? {
        val service = AppComponent2.getInstance().getServiceManager().currentService ?: return null
        val query = if (filter?.cids.isNullOrEmpty()) {
            filter?.cid ?: return null
        } else {
            filter?.cids?.joinToString(",") ?: ""
        }
        return Pair(service, query)
    }

    fun isBookFilter() = filter?.type == Newspaper.Type.Book

    fun hasFilterCriteria(): Boolean {
        // True when either a single cid or a non-empty cids list is present.
        return filter?.cid != null || !filter?.cids.isNullOrEmpty()
    }

    /**
     * The previous value is captured before switching to loading so the handler can reuse its
     * categories when paging with a query.
     */
    fun loadBooks(q: String?) {
        val currentResult = booksResult.value
        booksResult.value = Resource.LoadingResource()

        // Without a filter no request is made and the loading state stays in place.
        val disposable = filter?.let {
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                SearchResultHandler(q, currentResult, this),
                { e: Throwable ->
                    booksResult.value = Resource.ErrorResource(e.message ?: "", true)
                    // On error the query is still recorded so the same page can be requested
                    // again.
                    lastQuery = q
                }
            )
            // Requests pages of 20 books.
            booksRepository.searchBooks(it, q, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer)
            observer
        }
        // Registered so onCleared can dispose of it.
        disposable?.let { disposables.add(it) }
    }

    fun search(q: String?) {
        // Book filters take precedence over cid criteria, and both take precedence over a
        // free-text search; the book branch always starts from the first page.
        when {
            isBookFilter() -> loadBooks(null)
            // Nothing loads when no service query can be resolved.
            hasFilterCriteria() -> resolveServiceQuery()?.let { pager.load(it, null) }
            else -> searchRepository.search(q.orEmpty())
        }
    }

    // Publishes a loaded page of books; aggregates are taken from the response only for the first page.
    private class SearchResultHandler(
        private val searchQuery: String?,
        private val currentResult: Resource<PublicationsSearchResult>?,
        private val viewModel: PublicationsListViewModel
        ) : Function1<BookPagedResult, Unit> {
        override fun invoke(result: BookPagedResult) {
            // A next token means more pages exist, so a trailing loader item is appended.
            val hasLoader = result.next != null
            val items = result.items.map { HubItemView.Book(HubItem.SingleBook(it)) } +
                if (hasLoader) listOf(HubItemView.Loader()) else emptyList()

            val aggregations = if (searchQuery == null) {
                result.metadata?.aggregates?.categories
            } else {
                (currentResult as? Resource.SuccessResource<PublicationsSearchResult>)?.data?.categories
            } ?: emptyList()

            val subCategories = if (searchQuery == null) {
                result.metadata?.aggregates?.subCategories
            } else {
                (currentResult as? Resource.SuccessResource<PublicationsSearchResult>)?.data?.subCategories
            } ?: emptyList()

            val currentFilter = viewModel.filter
            currentFilter?.let {
                viewModel.booksResult.value = Resource.SuccessResource(
                    PublicationsSearchResult(
                        it,
                        items,
                        emptyList(),
                        emptyList(),
                        aggregations,
                        null,
                        null,
                        subCategories,
                        if (searchQuery == null) 0 else result.items.size
                    ),
                    false
                )
                // Co-branding is refreshed after each successful page and posted from the IO
                // dispatcher, so postValue is used.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.getDalraVanUseCases.execute().collectLatest { dalraVan ->
                        dalraVan.getOrNull()?.let { details ->
                            viewModel.dalraVanResult.postValue(CoBrandingState.from(details))
                        }
                    }
                }
            }
            // Stores the next-page token, which is null after the last page.
            viewModel.lastQuery = result.next
        }
    }

    override fun filterData(): LiveData<FilterDataOwner.Filter> = filterData
    override fun events(): MutableLiveData<NavigationEvent> = events

}
