/*
 * Holds the state the search screens share and runs the article search. Each SearchRequest pushed
 * into articleParamsTrigger goes to startArticleSearch, which publishes a loading resource and
 * subscribes to searchArticles. MoreArticlesHandler and MoreArticlesErrorHandler write the outcome
 * into articlesResults only while that same loading instance is current, so a newer search always
 * wins.
 */
package app.catalog3

import androidx.lifecycle.MutableLiveData
import app.api.SortOrder
import app.catalog.SearchItem
import app.di2.AppComponent2
import app.feed.SearchSource
import app.feed2.FeedItem
import app.search.HistoryItem
import app.search.SearchRequest
import app.ui4.Resource
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import search.AdvSearchQuery

/**
 * Search state shared by the search screens: the remote and downloaded publications searches,
 * the article search driven by articleParamsTrigger, search history and trending items.
 */
class ItemStore(
    val articlesSearch: PublicationsSearchViewModel,
    val publicationsSearch: SearchViewModel
) {
    val searchResultsLimit = 50
    val searchDelay = 300L
    /** Search area sent with the history request (1: articles). */
    val suggestionsSource = 1
    var query = ""
    var searchMode = SortOrder.Relevance
    /**
     * Rebuilt from each non-empty query text. searchArticles uses it when it has to create a new
     * source.
     */
    var articleFilter: AdvSearchQuery? = null
    /** The article search's source, kept so that loading more goes on from its page; a new search drops it. */
    var articleSource: SearchSource? = null

    val publicationsResults get() = articlesSearch.resultState
    val downloadedPublicationsResults get() = publicationsSearch.resultState
    /**
     * Starts empty, so observers get a value before any search has run.
     */
    val articlesResults = MutableLiveData<Resource<ArticlesSearchResult>>(Resource.EmptyResource())
    val popularSearches = MutableLiveData<Resource<List<HistoryItem>>>(Resource.EmptyResource())

    var trendingItems: Resource<List<SearchItem>> = Resource.EmptyResource()
    var keywordsResource: Resource<List<HistoryItem>> = Resource.EmptyResource()
    var items: Resource<List<HistoryItem>> = Resource.EmptyResource()
    var historyResource: Resource<List<HistoryItem>> = Resource.EmptyResource()
    var searchResource: Resource<List<SearchItem>> = Resource.EmptyResource()

    val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so that a new article search cancels only the article request.
     */
    val articleDisposables = CompositeDisposable()

    var searchArticleParams = SearchRequest(HistoryItem("", "Articles"), 72)
    val articleParamsTrigger = io.reactivex.processors.PublishProcessor.create<SearchRequest>()

    init {
        // Each pushed request starts a search on the thread that calls onNext. Because the search
        // calls setValue, that must be the main thread.
        articleParamsTrigger.subscribe { params -> startArticleSearch(params) }
    }

    // A new request drops the running one; an empty query clears the article results.
    fun startArticleSearch(params: SearchRequest) {
        // Disposing first stops the previous request's handlers from firing. Clearing
        // articleSource makes searchArticles build a source for the new filter.
        articleDisposables.clear()
        articleSource = null
        val text = params.query.text
        if (text.isNullOrEmpty()) {
            articlesResults.setValue(Resource.EmptyResource())
            return
        }
        // The result handlers compare against this instance by identity, so it must be a fresh
        // object for each search.
        val loading = Resource.LoadingResource<ArticlesSearchResult>()
        articlesResults.setValue(loading)
        articleFilter = AdvSearchQuery(text)
        articleDisposables.add(
            searchArticles(params.query, params.pageSize, searchMode, articleFilter)
                .subscribe(
                    MoreArticlesHandler(this, loading, emptyList()),
                    MoreArticlesErrorHandler(this, loading)
                )
        )
    }

    fun searchArticles(
        query: HistoryItem,
        pageSize: Int,
        mode: SortOrder,
        filter: AdvSearchQuery?
    ): Single<List<FeedItem>> {
        val service = AppComponent2.getInstance().getServiceManager().currentService
            ?: return Single.error(IllegalStateException(
                AppComponent2.getInstance().context.getString(R.string.error_contacting_server)))
        // A kept source is reused, so loading more continues from its page. Otherwise a source is
        // built from the filter or, lacking one, from the query text (empty when null).
        // firstOrError takes the first batch and fails if the stream ends empty, and results
        // arrive on the main thread so setValue can be called.
        return (articleSource ?: SearchSource(service, filter ?: AdvSearchQuery(query.text ?: "")).also { articleSource = it })
            .fetchItems()
            .firstOrError()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }
}
