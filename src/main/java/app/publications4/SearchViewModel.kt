/*
 * Drives a search screen from repository-held LiveData and RxJava requests for articles,
 * publications, interests, books and keyword suggestions. initialize must run first: it swaps in
 * the repository's result streams and wires them into several MediatorLiveData sources, each
 * driven by its own updater callback. Search calls such as setQuery, searchBooks and
 * searchInterests push new resources into these streams, and the mediators recompute from them.
 * RxJava disposables are split across the view model's own CompositeDisposables and the
 * repository's, and onCleared disposes both sets. Keyword and trending suggestions are merged into
 * one list for the search hint list by buildFeedItems and postFeedItems.
 */
package app.publications4

import androidx.lifecycle.LiveData
import app.account4.InterestLoader
import app.api.SearchApi
import app.books.BookRepository
import app.catalog.SearchItem
import app.catalog3.ItemStore
import app.catalog3.KeywordsErrorHandler
import app.catalog3.KeywordsLoadedHandler
import app.catalog3.MoreArticlesErrorHandler
import app.catalog3.MoreArticlesHandler
import app.catalog3.TrendingErrorHandler
import app.catalog3.TrendingLoadedHandler
import app.config2.AppConfig
import app.article5.Tag
import app.di2.AppComponent2 as AppComponent
import app.search.HistoryItem
import app.search.SearchRequest
import app.publication.Interest
import app.ui4.Resource
import app.ui4.ResourceStrings
import app.ui4.TaskRunnable
import app.ui4.toLoading
import app.ui4.isError
import app.ui4.isSuccessOrError
import app.ui4.isSuccess
import display.DisplayUtils
import com.google.gson.JsonParser
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import androidx.lifecycle.map

class SearchViewModel(
    val searchRepository: ItemStore,
    val booksRepository: BookRepository,
    appConfiguration: AppConfig,
    val resourcesManager: ResourceStrings
) : androidx.lifecycle.ViewModel() {

    /**
     * Created in initialize only when interests are enabled and a current service exists; while it
     * stays null, searchInterests and loadMoreInterests do nothing.
     */
    var interestSuggester: InterestLoader? = null
    /**
     * Stays null until initialize runs, then holds the flag it was given; the null check makes
     * every later initialize call a no-op.
     */
    var initialized: Boolean? = null
    var booksSearchActive = false
    /**
     * Continuation token from the last book page; searchBooks resets it to null before each new
     * search and stores the token from a successful result.
     */
    var nextBookPageToken: String? = null

    val loadingFlag = androidx.lifecycle.MutableLiveData<Boolean?>(null)
    val selectedPublicationItem = androidx.lifecycle.MutableLiveData<SearchPagerAdapter.SearchSection>()
    val pendingSelection = androidx.lifecycle.MutableLiveData<SearchPagerAdapter.SearchSection>()
    var combinedLoading = androidx.lifecycle.MediatorLiveData<Boolean>()
    var feedItems = androidx.lifecycle.MutableLiveData<Resource<List<SearchItem>>>()
    var keywordSuggestions = androidx.lifecycle.MutableLiveData<Resource<List<HistoryItem>>>()
    /**
     * Page size passed to the keyword history request in loadKeywords.
     */
    val keywordPageSize = 10
    val combinedFeed = androidx.lifecycle.MediatorLiveData<Resource<List<SearchItem>>>()
    val useSearchHintList = true
    val loadingState = androidx.lifecycle.MutableLiveData<Boolean>()
    val interestResults = androidx.lifecycle.MutableLiveData<Resource<List<Interest>>>()
    val bookResults = androidx.lifecycle.MutableLiveData<Resource<List<Book>>>()
    var articleSearchQuery = ""
    val selectedInterest = androidx.lifecycle.MutableLiveData<HomeFeedSection?>()
    val textInput = androidx.lifecycle.MutableLiveData<String>()
    val selectedBook = androidx.lifecycle.MutableLiveData<Book>()
    /**
     * Replaced in initialize by the repository's articles stream, so observers must attach after
     * initialize has run.
     */
    var articlesResults: androidx.lifecycle.MutableLiveData<Resource<ArticlesSearchResult>> = androidx.lifecycle.MutableLiveData()
    var publicationsResults: androidx.lifecycle.MutableLiveData<Resource<PublicationsSearchResult>> = androidx.lifecycle.MutableLiveData()
    /**
     * Reused buffer in combinePublications: it is cleared on every merge and holds the downloaded
     * issues used to skip duplicates from the remote list.
     */
    val combinedNewspapers = ArrayList<Issue>()
    val loadingIndicator = androidx.lifecycle.MediatorLiveData<Boolean>()
    val hasResults = androidx.lifecycle.MutableLiveData<Boolean>()
    val showSearchHint = androidx.lifecycle.MutableLiveData<Boolean>()
    val searchQueryEvent = androidx.lifecycle.MutableLiveData<String?>()
    val articlesLoadState = androidx.lifecycle.MediatorLiveData<Resource<Boolean>>()
    val publicationsLoadState = androidx.lifecycle.MediatorLiveData<Resource<Boolean>>()
    val booksLoadState = androidx.lifecycle.MediatorLiveData<Resource<Boolean>>()
    /**
     * The map result is cast to MediatorLiveData; the non-null assertion means any null posted to
     * interestResults throws inside the mapping.
     */
    val interestsUiState = interestResults.map { resource ->
        toSearchUiState(resource!!)
    } as androidx.lifecycle.MediatorLiveData<Resource<Boolean>>
    val bookUiState = bookResults.map { resource ->
        toSearchUiState(resource!!)
    } as androidx.lifecycle.MediatorLiveData<Resource<Boolean>>
    val booksPageSize = 20
    /**
     * Read from the repository once, when the view model is constructed.
     */
    val maxResults = searchRepository.searchResultsLimit
    val articlesPerPage = 72
    var currentQuery = ""
    var pendingQuery = ""
    val subscriptions = io.reactivex.disposables.CompositeDisposable()
    val interestSubscriptions = io.reactivex.disposables.CompositeDisposable()
    val bookSubscriptions = io.reactivex.disposables.CompositeDisposable()
    val interestsEnabled = appConfiguration.interests.enabled
    val showBooks = appConfiguration.books.enabled
    val isOfflineMode = !appConfiguration.search.online
    val recentSearches = LinkedHashMap<Any?, Any?>()

    /**
     * Turns any result resource into a Boolean state for the UI. Empty maps to Loading; Loading
     * with data already present counts as success, so the old results stay visible during a
     * refresh. A success holding an empty list becomes an error whose message includes the
     * repository's current query. Only list data is expected here, because success data is cast to
     * List.
     */
    fun toSearchUiState(resource: Resource<*>): Resource<Boolean> {
        return when (resource) {
            is Resource.EmptyResource -> Resource.LoadingResource()
            is Resource.LoadingResource -> if (resource.data == null) {
                Resource.LoadingResource()
            } else {
                Resource.SuccessResource(true, false)
            }
            is Resource.ErrorResource -> Resource.ErrorResource(resource.message, false)
            is Resource.SuccessResource -> if ((resource.data as List<*>).isEmpty()) {
                val message = String.format(
                    resourcesManager.getString2(R.string.error_searching),
                    searchRepository.query
                )
                Resource.ErrorResource(message, false)
            } else {
                Resource.SuccessResource(true, false)
            }
            else -> Resource.SuccessResource(true, false)
        }
    }

    // Downloaded publications come first, followed by the remote ones not already listed
    fun combinePublications(): Resource<PublicationsSearchResult>? {
        val downloaded = searchRepository.downloadedPublicationsResults.getValue()
        val remote = searchRepository.publicationsResults.getValue() as Resource<PublicationsSearchResult>?
        var result: Resource<PublicationsSearchResult>? = downloaded
        if (!(downloaded != null && downloaded.isError) || !(remote != null && remote.isError)) {
            val downloadedSuccess = downloaded != null && downloaded.isSuccess
            if (!downloadedSuccess && !(downloaded != null && downloaded.isError)
                || !(remote != null && remote.isSuccess) && !(remote != null && remote.isError)
            ) {
                result = if (downloaded != null && downloaded !is Resource.EmptyResource ||
                    remote != null && remote !is Resource.EmptyResource
                ) {
                    Resource.LoadingResource()
                } else {
                    Resource.EmptyResource()
                }
            } else {
                combinedNewspapers.clear()
                downloaded!!.data?.newspapers?.data?.let { combinedNewspapers.addAll(it) }
                // A downloaded error can reach this branch when the remote result succeeded; its
                // data is then null and only remote issues are kept.
                val remoteNewspapers = remote!!.data?.newspapers?.data ?: emptyList()
                // Duplicates are found with contains, so Issue equality decides which remote
                // issues are dropped.
                val merged = remoteNewspapers.filter { !combinedNewspapers.contains(it) }.toMutableList()
                merged.addAll(0, combinedNewspapers)
                val filter = remote.data?.filter ?: NewspaperFilters.createDefault()
                val newspapers = Resource.SuccessResource<List<Issue>>(merged, false)
                val countries = remote.data?.countries ?: emptyList()
                val categories = remote.data?.categories ?: emptyList()
                val languages = remote.data?.languages ?: emptyList()
                val regions = remote.data?.regions
                val customCategories = remote.data?.customCategories
                val combined = PublicationsSearchResult(
                    filter,
                    newspapers,
                    countries,
                    categories,
                    languages,
                    regions,
                    customCategories
                )
                result = Resource.SuccessResource(combined, remote.stale)
            }
        }
        return result
    }

    // Recent keywords first, then popular searches; both lists are shortened when both are present
    fun buildFeedItems(): Resource<List<SearchItem>> {
        val keywords = keywordSuggestions.getValue()
        val suggestions = searchRepository.popularSearches.getValue()
        return if (keywords is Resource.SuccessResource) {
            val hasSuggestions = suggestions is Resource.SuccessResource && !suggestions.data.isEmpty()
            // Tablets show up to 8 entries per list, phones up to 4.
            val limit = if (DisplayUtils.isTablet()) {
                8
            } else {
                4
            }
            val items = ArrayList<SearchItem>()
            if (!keywords.data.isEmpty()) {
                items.add(SearchItem.SeparatorItem)
                if (hasSuggestions) {
                    items.addAll(keywords.data.take(limit).map { SearchItem.HistoryItem(it.text) })
                } else {
                    items.addAll(keywords.data.map { SearchItem.HistoryItem(it.text) })
                }
            }
            if (suggestions is Resource.SuccessResource && !suggestions.data.isEmpty()) {
                items.add(SearchItem.EndItem)
                items.addAll(suggestions.data.take(limit).map { SearchItem.TrendingItem(com.google.gson.JsonObject().apply { addProperty("name", it.text) }) })
            }
            Resource.SuccessResource(items, false)
        } else if (keywords is Resource.ErrorResource) {
            Resource.ErrorResource(keywords.message, keywords.fromCache)
        } else {
            Resource.LoadingResource()
        }
    }

    /**
     * Runs its body only once per view model instance. When flag is true, publication results come
     * from a mediator fed by both the remote and downloaded sources; otherwise the repository
     * stream is used directly. All sources must be assigned before the loops below, because those
     * loops register the current field values with the mediators.
     */
    fun initialize(flag: Boolean) {
        if (initialized == null) {
            initialized = flag
            feedItems.setValue(Resource.EmptyResource())
            keywordSuggestions.setValue(Resource.EmptyResource())
            val repository = searchRepository
            articlesResults = repository.articlesResults
            val publications: androidx.lifecycle.MutableLiveData<Resource<PublicationsSearchResult>>
            if (flag) {
                val mediator = androidx.lifecycle.MediatorLiveData<Resource<PublicationsSearchResult>>()
                publications = mediator
                mediator.addSource(
                    searchRepository.publicationsResults,
                    Function1Adapter(SearchResultCallback(mediator, this))
                )
                mediator.addSource(
                    searchRepository.downloadedPublicationsResults,
                    Function1Adapter(SearchResultForwarder(mediator, this))
                )
            } else {
                publications = repository.publicationsResults
            }
            publicationsResults = publications

            // Each mediator receives one addSource call per listed stream, and every source in a
            // loop shares the same callback type.
            for (source in listOf(articlesResults, publications, interestResults)) {
                loadingIndicator.addSource(source as LiveData<*>, Function1Adapter(ContentAvailabilityUpdater(this)))
            }
            for (source in listOf(articlesResults, publicationsResults)) {
                val liveData = source as LiveData<*>
                articlesLoadState.addSource(liveData, Function1Adapter(ArticlesSearchStateUpdater(this)))
                publicationsLoadState.addSource(liveData, Function1Adapter(SearchResultStateUpdater(this)))
            }
            for (source in listOf(articlesResults, publicationsResults, interestResults, bookResults)) {
                booksLoadState.addSource(source as LiveData<*>, Function1Adapter(PublicationsSearchObserver(this)))
            }
            for (source in listOf(hasResults, selectedPublicationItem, articlesResults)) {
                val mediator = combinedLoading
                mediator.addSource(source as LiveData<*>, Function1Adapter(VisibilityUpdater(mediator, this)))
            }

            // The loader is bound to the service current at this moment; if none exists, interests
            // stay unavailable for the view model's life.
            if (interestsEnabled) {
                val service: Service? = AppComponent.getInstance().getServiceManager().currentService
                if (service != null) {
                    interestSuggester = InterestLoader(service)
                }
            }

            // Keyword suggestions and popular searches both feed combinedFeed, then the keyword
            // history request starts.
            if (useSearchHintList) {
                combinedFeed.addSource(keywordSuggestions, Function1Adapter(LiveDataRefresher(this)))
                combinedFeed.addSource(searchRepository.popularSearches, Function1Adapter(LiveDataRefresherAlt(this)))
                loadKeywords()
            } else {
                feedItems.setValue(Resource.LoadingResource())
                val trendingRepository = searchRepository
                val completion = ResultHandler(this)
                val trending = trendingRepository.trendingItems
                // Trending items are requested only when none are loading or loaded and a current
                // service exists; otherwise the repository's existing value is posted.
                if (trending !is Resource.LoadingResource) {
                    if (trending is Resource.EmptyResource &&
                        AppComponent.getInstance().getServiceManager().currentService != null
                    ) {
                        // Marks the repository value as loading before the request, so a second
                        // initialize in another view model does not start it again.
                        trendingRepository.trendingItems = trendingRepository.trendingItems.toLoading()
                        val disposables = trendingRepository.disposables
                        // A fixed JSON array is parsed here and emitted as one list of trending
                        // items on the main thread.
                        val trendingJson = JsonParser.parseString("[{\"name\": \"Fernando Castillo\"},{\"name\": \"Andreas Pereira\"},{\t\"name\": \"Wall Street Journal\"},{\"name\": \"New York Times\"},{\"name\": \"Jodie comer\"},{\"name\": \"Donald trump\"},{\"name\": \"Poker\"}]")
                        val suggestions = trendingJson.asJsonArray.map { SearchItem.TrendingItem(it.asJsonObject) }
                        val single: io.reactivex.Single<List<SearchItem>> = io.reactivex.Observable.fromIterable<SearchItem>(suggestions).toList()
                        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                            TrendingLoadedHandler(trendingRepository, completion),
                            TrendingErrorHandler(trendingRepository, completion)
                        )
                        single.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer)
                        disposables.add(observer)
                    }
                }
                postFeedItems(trendingRepository.trendingItems)
            }

            // Runs TaskRunnable on a computation thread and completes on the main thread; its
            // disposable sits in subscriptions, so onCleared cancels it if it is still pending.
            val backgroundWork: io.reactivex.Completable = io.reactivex.internal.operators.completable.CompletableFromAction(TaskRunnable(this, 3))
            val observer = io.reactivex.internal.observers.CallbackCompletableObserver(io.reactivex.internal.functions.Functions.EMPTY_ACTION)
            backgroundWork.subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer)
            subscriptions.add(observer)
        }
    }

    /**
     * Disposes repository requests and resets its cached trending and keyword resources to Empty,
     * so the next view model using the same repository starts a fresh request instead of seeing a
     * stale loading state.
     */
    override fun onCleared() {
        val repository = searchRepository
        repository.disposables.clear()
        val articlesSearch = repository.articlesSearch
        articlesSearch.disposeRequests()
        articlesSearch.clearResultsIfIdle()
        repository.publicationsSearch.resetResults()
        repository.articleDisposables.clear()
        repository.trendingItems = Resource.EmptyResource()
        repository.keywordsResource = Resource.EmptyResource()
        subscriptions.clear()
        interestSubscriptions.clear()
        bookSubscriptions.clear()
    }

    /**
     * Resets every search to an empty query. Interests and books are cleared only when they are
     * active, and the empty query turns their results to Empty without a request. Article params
     * are re-emitted with an empty query before the articles and popular-search streams are set to
     * Empty.
     */
    fun clearSearch() {
        setQuery("", false)
        if (interestsEnabled) {
            searchInterests("")
        }
        if (booksSearchActive) {
            searchBooks("")
        }
        pendingQuery = ""
        setArticleParams(HistoryItem("", "Articles"))
        val repository = searchRepository
        repository.articlesSearch.clearResultsIfIdle()
        repository.articlesResults.setValue(Resource.EmptyResource())
        repository.popularSearches.setValue(Resource.EmptyResource())
        recentSearches.clear()
    }

    /**
     * Loading counts as non-empty even without data, as does a success or error that carries data.
     */
    fun isEmptyResult(resource: Resource<*>?): Boolean {
        return resource == null || resource is Resource.EmptyResource || resource.isSuccessOrError && resource.data == null
    }

    /**
     * Requests keyword history with an empty prefix. After 3 retries any error becomes an empty
     * list, so failures usually arrive as an empty success. The completion callback maps a
     * resource with data to success, keeps old data marked loading while loading, and turns an
     * error into an error marked as cached.
     */
    fun loadKeywords() {
        keywordSuggestions.setValue(keywordSuggestions.getValue().toLoading())
        val repository = searchRepository
        val pageSize = keywordPageSize
        val completion: (Resource<List<HistoryItem>>) -> Unit = { resource ->
            resource.data?.let { keywordSuggestions.setValue(Resource.SuccessResource(it, false)) } ?: run {
                if (resource is Resource.LoadingResource) {
                    keywordSuggestions.setValue(keywordSuggestions.getValue().toLoading())
                } else if (resource is Resource.ErrorResource) {
                    keywordSuggestions.setValue(Resource.ErrorResource("", true))
                }
            }
        }
        repository.keywordsResource = repository.keywordsResource.toLoading()
        val single = SearchApi.getHistory("", repository.suggestionsSource, pageSize)
            .retry(3)
            .onErrorReturnItem(emptyList())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(KeywordsLoadedHandler(repository, completion), KeywordsErrorHandler(repository))
        single.subscribe(observer)
        // Stored with the repository's disposables, so onCleared cancels it.
        repository.disposables.add(observer)
    }

    // Requests the next page of interests for the current query
    fun loadMoreInterests() {
        // A request already in flight blocks another one, which prevents duplicate pages.
        if (interestResults.getValue() !is Resource.LoadingResource) {
            val loader = interestSuggester
            if (loader != null) {
                // The current list is captured before the loading copy is set and handed to the
                // handler, which receives the next page.
                val current = interestResults.getValue()?.data
                interestResults.setValue(interestResults.getValue()?.copyLoading())
                // retry comes after observeOn, so a failure resubscribes the whole chain,
                // including the io-thread subscription.
                val single = loader.loadInterests().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).retry(3)
                val observer = io.reactivex.internal.observers.ConsumerSingleObserver(MoreInterestsHandler(current, loader, this), MoreInterestsErrorHandler(this))
                single.subscribe(observer)
                interestSubscriptions.add(observer)
            }
        }
    }

    fun selectInterest(interest: Interest) {
        // postValue allows calls from any thread; the tag gets weight 0.0.
        selectedInterest.postValue(HomeFeedSection(Tag(interest.interestId, interest.name, 0.0)))
    }

    /**
     * Stores the params on the repository and pushes them through articleParamsTrigger, so
     * anything subscribed to that trigger sees each change.
     */
    fun setArticleParams(query: HistoryItem) {
        val params = SearchRequest(query, articlesPerPage)
        val repository = searchRepository
        repository.searchArticleParams = params
        repository.articleParamsTrigger.onNext(params)
    }

    /**
     * Applies a deferred query only once: it is cleared right after use, and an empty one is
     * ignored.
     */
    fun applyPendingQuery() {
        if (pendingQuery.length > 0) {
            setArticleParams(HistoryItem(pendingQuery, "Articles"))
            pendingQuery = ""
        }
    }

    /**
     * Clearing bookSubscriptions first cancels any pending earlier search, so an older response
     * cannot overwrite a newer one. The request is delayed by searchDelay ms: if the user types
     * again within that time, the delayed request is disposed before it starts. retry(3)
     * resubscribes the whole chain, including the delay.
     */
    fun searchBooks(query: String) {
        bookSubscriptions.clear()
        nextBookPageToken = null
        if (query.length == 0) {
            articleSearchQuery = ""
            bookResults.setValue(Resource.EmptyResource())
        } else {
            bookResults.setValue(Resource.LoadingResource())
            val single = booksRepository.searchByQuery(query, booksPageSize, null)
                .delaySubscription(searchRepository.searchDelay, java.util.concurrent.TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(3)
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver<BookPagedResult>({ result ->
                articleSearchQuery = String(query.toCharArray())
                bookResults.setValue(
                    if (bookResults.getValue() != null) {
                        // The second flag is true when the result carries a continuation token,
                        // meaning more pages can be requested.
                        Resource.SuccessResource(result.getItemsOrEmpty(), result.continuationToken != null)
                    } else {
                        null
                    }
                )
                nextBookPageToken = result.continuationToken
            }, { error ->
                timber.log.Timber.e(error)
                bookResults.setValue(
                    Resource.ErrorResource(resourcesManager.getString2(R.string.error_contacting_server), true)
                )
            })
            single.subscribe(observer)
            bookSubscriptions.add(observer)
        }
    }

    /**
     * Resets the loader's list, count and query before loading the first page. As with books,
     * earlier requests are cancelled and the start is delayed by searchDelay ms. A result whose
     * size reaches the loader's cacheSize sets the success flag, so a full page marks more as
     * possibly available.
     */
    fun searchInterests(query: String) {
        val loader = interestSuggester
        if (loader != null) {
            interestSubscriptions.clear()
            interestResults.setValue(Resource.LoadingResource())
            loader.interests.clear()
            loader.interestCount = 0
            loader.query = query
            val single = loader.loadInterests()
                .delaySubscription(searchRepository.searchDelay, java.util.concurrent.TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(3)
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver<List<Interest>>({ list ->
                interestResults.setValue(
                    if (interestResults.getValue() != null) {
                        Resource.SuccessResource(list, list.size >= loader.cacheSize)
                    } else {
                        null
                    }
                )
            }, { error ->
                timber.log.Timber.e(error)
                interestResults.setValue(
                    Resource.ErrorResource(resourcesManager.getString2(R.string.error_contacting_server), true)
                )
            })
            single.subscribe(observer)
            interestSubscriptions.add(observer)
        }
    }

    // Requests the next page of articles when the current page has items
    fun loadMoreArticles() {
        val repository = searchRepository
        if (repository.articlesResults.getValue() !is Resource.LoadingResource) {
            val items = repository.articlesResults.getValue()?.data?.items
            if (!items.isNullOrEmpty()) {
                val loading = repository.articlesResults.getValue()?.copyLoading()
                if (loading != null) {
                    repository.articlesResults.setValue(loading)
                }
                repository.articleDisposables.add(
                    repository.searchArticles(
                        repository.searchArticleParams.query,
                        repository.searchArticleParams.pageSize,
                        repository.searchMode,
                        repository.articleFilter
                    ).subscribe(
                        MoreArticlesHandler(repository, loading, items),
                        MoreArticlesErrorHandler(repository, loading)
                    )
                )
            }
        }
    }

    /**
     * The repository query set here is also the text shown in the empty-result message built by
     * toSearchUiState. With downloadedOnly, the publications filter is switched to downloaded
     * issues sorted by title before that search runs. Articles are always searched again with
     * their current sorting.
     */
    fun setQuery(query: String, downloadedOnly: Boolean) {
        val repository = searchRepository
        repository.query = query
        if (downloadedOnly) {
            val publicationsSearch = repository.publicationsSearch
            val title = AppComponent.getInstance().context.getString(R.string.downloaded)
            publicationsSearch.filter = NewspaperFilter(
                NewspaperFilter.FilterMode.Downloaded,
                title,
                NewspaperFilter.SortOrder.Title
            )
            repository.publicationsSearch.search(query)
        }
        val articlesSearch = repository.articlesSearch
        articlesSearch.search(query, articlesSearch.sorting)
    }

    /**
     * Data of any state is published as a success. Loading without data keeps the previous value
     * marked as loading. An error without data becomes an error with an empty message marked as
     * cached. Empty without data leaves feedItems unchanged.
     */
    fun postFeedItems(resource: Resource<List<SearchItem>>) {
        resource.data?.let { feedItems.setValue(Resource.SuccessResource(it, false)) } ?: run {
            if (resource is Resource.LoadingResource) {
                feedItems.setValue(feedItems.getValue().toLoading())
            } else if (resource is Resource.ErrorResource) {
                feedItems.setValue(Resource.ErrorResource("", true))
            }
        }
    }
}
