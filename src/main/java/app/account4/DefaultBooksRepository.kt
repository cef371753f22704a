/*
 * Implements the book repository by combining the books, licenses, purchase and library endpoints
 * with a small amount of in-memory state. Most calls build an ApiRequest and map the JSON response
 * through a mapper that takes the matching data source. A few fields cache results across calls:
 * the featured banner list, the paged state, the availability flag and the licensed books.
 * setChangeListener starts a chain that first runs checkSubscription and then loads books through
 * BooksAvailableHandler, and clear resets that state so the chain can run again. searchPaged
 * always resolves the licensed books, either from cachedBooks or from the network, before any page
 * loader runs.
 */
package app.account4

import app.books2.BookPurchaseAction
import app.books.api.BooksListMapper
import booksource.LocalDataSource
import app.catalog2.BooksRemoteDataSource
import app.books.api.AccessStatusMapper
import app.books.api.BooksLicensesMapper
import app.books.api.DiscardJsonResult
import app.books.api.DownloadLimitErrorMapper
import app.books.api.DiscardJsonResultCopy
import app.books.api.LicenseFetcher
import app.books.api.LicenseMapper
import app.books.api.BooksApiContext
import app.books.api.BooksApiConfig
import app.books.api.PurchaseProductsMapper
import app.books.api.BooksService
import app.books.api.RenewLicenseMapper
import booktype.BookListType
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksRemoteDataSourceParseBooksTypeClosure
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookAccessStatus
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct
import com.evsanor.pressreader.android.core.catalog.books.model.BookRenewLicense
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksId
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.catalog.books.data.model.MyLibraryBookSingleItem
import com.evsanor.pressreader.android.core.net.ApiRequest
import app.di2.AppComponent2 as AppComponent
import display.DisplayUtils
import app.download2.OfflineResourceType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.mylibrary.book.MyLibraryBook
import app.books.BookRepository
import app.ui4.Resource
import timber.log.Timber

/**
 * Takes five remote or local sources, and separate calls use separate ones: the catalog source for
 * search, BooksService for licenses and purchases, BooksApiContext for content licenses, and
 * BooksApiConfig for the user library.
 */
class DefaultBooksRepository constructor(
    val booksRemoteDataSource: BooksRemoteDataSource,
    val booksLocalDataSource: LocalDataSource,
    val licenseRemoteDataSource: BooksApiContext,
    val purchaseRemoteDataSource: BooksService,
    val booksMyLibraryRemoteDataSource: BooksApiConfig
) : BookRepository {

    /**
     * Featured banner list that refresh fills and getCachedBooks returns; it stays empty until a
     * refresh succeeds and after clear.
     */
    var books: List<Book> = emptyList()
    /**
     * setChangeListener only loads while this is EmptyResource, and switching it to loading before
     * subscribing keeps repeated calls from starting a second load.
     */
    var pagedBooksState: Resource<BookPagedResult> = Resource.EmptyResource()
    /**
     * Once checkSubscription stores a SuccessResource here, later calls return it without a
     * request until clear resets it.
     */
    var availableState: Resource<Boolean> = Resource.EmptyResource()
    /**
     * Holds the subscription started by setChangeListener. CompositeDisposable.clear in clear
     * disposes it but leaves the container usable for later subscriptions.
     */
    val disposables = CompositeDisposable()

    override fun getCachedBooks(): List<Book> = books

    /**
     * blockingGet holds the calling thread until the featured request and FeaturedTopUp finish, so
     * refresh returns only after books is updated or the error is logged.
     */
    override fun refresh() {
        Timber.tag("DefaultBooksRepository")
        Timber.d("loadBooksForBannerSync")
        try {
            // The same limit sets the page size of the request and is passed to FeaturedTopUp.
            val limit = if (DisplayUtils.isTablet()) 4 else 3
            val result: BookPagedResult = fetchBooks(
                limit,
                null,
                NewspaperFilters.createBooksFilter("", NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.FEATURED)),
                listOf(BookListType.featured)
            )
                .flatMap(FeaturedTopUp(limit, this))
                .blockingGet()
            // Only a short list is dropped. On a tablet, with a limit of 4, three items give an
            // empty list, while six items are all kept and not cut down to four.
            val items = result.items
            // Fewer books than the banner shows count as none.
            books = if ((items?.size ?: 0) < limit) emptyList() else result.items ?: emptyList()
        } catch (t: Throwable) {
            // On any failure books keeps its previous value.
            Timber.tag("DefaultBooksRepository")
            Timber.e(t.message ?: "")
        }
    }

    /**
     * Posts the BooksId as the JSON body to v1/books and parses the response as a list, using the
     * type taken from BooksRemoteDataSourceParseBooksTypeClosure.
     */
    override fun getBooksById(booksId: BooksId): Single<List<Book>> {
        val request = ApiRequest(
            booksRemoteDataSource.getApiBaseUrl(),
            booksRemoteDataSource.serviceManager.currentService,
            "v1/books"
        )
        request.setJsonBody(booksRemoteDataSource.gson, booksId)
        return request.post()
            .map { booksRemoteDataSource.gson.fromJson<List<Book>>(it, BooksRemoteDataSourceParseBooksTypeClosure().type) }
    }

    override fun observeBooks(): Resource<BookPagedResult> = pagedBooksState

    override fun searchBooks(
        newspaperFilter: NewspaperFilter,
        nextPageUrl: String?,
        pageSize: Int
    ): Single<BookPagedResult> {
        // A filter for any content type other than books gets an empty page without a request.
        if (newspaperFilter.type != Issue.ContentType.Book) {
            return Single.just(BookPagedResult())
        }

        // error() throws IllegalStateException directly from this call, not as an error signal
        // inside a Single, when the books filter is null or has an unlisted type. ALL passes an
        // empty list of types.
        return when (newspaperFilter.booksFilter?.type) {
            NewspaperFilter.BooksFilter.BooksFilterType.FEATURED -> {
                searchPaged(pageSize, nextPageUrl, newspaperFilter) { size, pageUrl, filter ->
                    fetchBooks(size, pageUrl, filter, listOf(BookListType.featured))
                }
            }
            NewspaperFilter.BooksFilter.BooksFilterType.NEWS_RELEASES -> {
                searchPaged(pageSize, nextPageUrl, newspaperFilter) { size, pageUrl, filter ->
                    fetchBooks(size, pageUrl, filter, listOf(BookListType.newreleases))
                }
            }
            NewspaperFilter.BooksFilter.BooksFilterType.JUST_ADDED -> {
                searchPaged(pageSize, nextPageUrl, newspaperFilter) { size, pageUrl, filter ->
                    fetchBooks(size, pageUrl, filter, listOf(BookListType.justadded))
                }
            }
            NewspaperFilter.BooksFilter.BooksFilterType.ALL -> {
                searchPaged(pageSize, nextPageUrl, newspaperFilter) { size, pageUrl, filter ->
                    fetchBooks(
                        size,
                        pageUrl,
                        filter,
                        emptyList()
                    )
                }
            }
            else -> error("Book type should have filter.")
        }
    }

    /**
     * Chains three steps in order: resolve the licensed books, run CacheResetTask on a background
     * callable, then let CachedBooksFallback decide whether to call loader with the paging
     * arguments.
     */
    fun searchPaged(
        pageSize: Int,
        nextPageUrl: String?,
        filter: NewspaperFilter,
        loader: (Int, String?, NewspaperFilter) -> Single<BookPagedResult>
    ): Single<BookPagedResult> {
        // Licensed books are loaded once and kept before any page is requested.
        val cached = cachedBooks
        val licensedBooks: Single<List<Book>> = if (cached != null) {
            Single.just(cached)
        } else {
            // Runs only while cachedBooks is null. EffectiveLicensesFilter can drop the value, and
            // in that case toSingle on the empty Maybe signals NoSuchElementException, which
            // ErrorFallback then receives.
            ApiRequest(
                purchaseRemoteDataSource.getBaseUrl(),
                purchaseRemoteDataSource.serviceManager.currentService,
                "v1/licenses/effective"
            ).get()
                .map(BooksLicensesMapper(purchaseRemoteDataSource))
                .filter(EffectiveLicensesFilter)
                .flatMapSingleElement(LicensedBooksLoader(this))
                .toSingle()
                .doOnSuccess(BookListSaver(this))
        }
        return licensedBooks
            .onErrorResumeNext(ErrorFallback)
            .flatMap {
                // fromCallable runs CacheResetTask only after the licensed books resolve or
                // ErrorFallback supplies a value, and its result replaces the license list in the
                // chain.
                Single.fromCallable(CacheResetTask(this, pageSize, nextPageUrl, filter))
            }
            .flatMap(CachedBooksFallback(loader, pageSize, nextPageUrl, filter, this))
    }

    /**
     * Licensed books, where null means not loaded yet. searchPaged and isDownloaded treat it that
     * way, and clear does not reset it.
     */
    @JvmField var cachedBooks: List<Book>? = null

    fun fetchBooks(
        pageSize: Int,
        nextPageUrl: String?,
        filter: NewspaperFilter,
        types: List<BookListType>
    ): Single<BookPagedResult> {
        // A continuation URL already holds the query, so the filter and types are ignored on later
        // pages.
        if (nextPageUrl != null) {
            return booksRemoteDataSource.getBooksContinuation(pageSize, nextPageUrl)
        }
        // Each id becomes a one-element list, or null when absent. toInt throws
        // NumberFormatException for a non-numeric id before any request is made.
        val categories = filter.booksFilter?.categoryId?.let { listOf(it.toInt()) }
        val languages = filter.language?.iso?.let { listOf(it) }
        // Sorting is sent only when both values are present. For example, contributorId "title"
        // with a null contributorRole sends no sorting at all.
        val sorting = filter.booksFilter?.let {
            val sortBy = it.contributorId
            val direction = it.contributorRole

            if (sortBy != null && direction != null) {
                return@let listOf(Pair(sortBy, direction))
            } else {
                return@let null
            }
        }
        val authors = filter.booksFilter?.seriesId?.let { listOf(it.toInt()) }
        val publishers = filter.booksFilter?.publisherId?.let { listOf(it.toInt()) }
        // The empty string fills the text-query argument, so results depend only on the filter
        // lists and the types.
        return booksRemoteDataSource.searchBooks(
            pageSize,
            "",
            categories,
            authors,
            publishers,
            languages,
            sorting,
            types
        )
    }

    /**
     * Later calls while the state is loading or loaded do nothing, and their loadCompletion is
     * never invoked. The work runs on the io scheduler and BookStateUpdater is called on the main
     * thread.
     */
    override fun setChangeListener(loadCompletion: (Resource<BookPagedResult>) -> Unit) {
        if (pagedBooksState is Resource.EmptyResource) {
            pagedBooksState = pagedBooksState.copyLoading()
            val type = NewspaperFilters.createBooksFilter(
                "",
                NewspaperFilter.BooksFilter(
                    NewspaperFilter.BooksFilter.BooksFilterType.FEATURED
                )
            )
            disposables.add(checkSubscription()
                .flatMap(BooksAvailableHandler(this, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    BookStateUpdater(this, loadCompletion),
                    BookErrorHandler(this)
                )
            )
        }
    }

    /**
     * Resetting pagedBooksState to EmptyResource lets the next setChangeListener call start a
     * fresh load.
     */
    override fun clear() {
        books = emptyList()
        disposables.clear()
        availableState = Resource.EmptyResource()
        pagedBooksState = Resource.EmptyResource()
    }

    override fun getBookById(bookId: String): Single<Book> {
        // A null book from the source becomes a NoSuchElementException error.
        return booksRemoteDataSource.getBook(bookId).map { it ?: throw NoSuchElementException("No book $bookId") }
    }

    override fun requestLicense(
        book: Book,
        selectSampleDownload: Boolean
    ): Single<License> {
        val posterContent = book.content
        val sampleContent = book.sample
        // The sample id wins only when a sample is requested and present. Otherwise the full
        // content id is used, so requesting a sample of a book with no sample licenses the full
        // content.
        val contentId =
            if (selectSampleDownload && sampleContent?.contentId != null) sampleContent.contentId else if (posterContent?.contentId != null) posterContent.contentId else ""
        return when {
            !contentId.isNullOrEmpty() -> {
                // The bookServicesResource entry is read when this method is called and passed
                // through to LicenseFetcher together with the content id.
                Single.just(OfflineResourceType.bookServicesResource.peekEntry())
                    .flatMap(LicenseFetcher(licenseRemoteDataSource, contentId))
                    .map(LicenseMapper(licenseRemoteDataSource))
            }
            else -> {
                // An empty id produces an error Single, so no request is made.
                return Single.error(Exception("No content"))
            }
        }
    }

    override fun searchByQuery(
        query: String,
        pageSize: Int,
        nextPageUrl: String?
    ): Single<BookPagedResult> {
        // A continuation URL takes priority and the query is ignored.
        return if (nextPageUrl != null) {
            booksRemoteDataSource.getBooksContinuation(pageSize, nextPageUrl)
        } else {
            booksRemoteDataSource.searchBooks(pageSize, query)
        }
    }

    /**
     * True only when licensed books have been loaded and one of them has the same cid. A null item
     * or an unloaded cache gives false.
     */
    override fun isDownloaded(item: MyLibraryBook?): Boolean {
        if (item != null) {
            val licensedBooks = this.cachedBooks
            if (licensedBooks != null && licensedBooks.any { it.cid == item.getCid() }) {
                return true
            }
        }
        return false
    }

    override fun purchase(bookPurchaseProduct: BookPurchaseProduct): Single<Unit> {
        // A missing purchase resource falls back to an empty base URL rather than failing here.
        val url = OfflineResourceType.bookPurchaseResource.peekEntry() ?: ""
        val service = purchaseRemoteDataSource.serviceManager.currentService
        val request = ApiRequest(url, service, "v1/purchase/checkout")
        val json = JsonObject()
        // The body is a single-field JSON object carrying the product token. DiscardJsonResult
        // turns the response into Unit, and DownloadLimitErrorMapper handles failures.
        json.addProperty("ProductToken", bookPurchaseProduct.token)
        request.requestBody = json.toString()
        return request.post()
            .map(DiscardJsonResult)
            .onErrorResumeNext(DownloadLimitErrorMapper)
    }

    override fun renewLicense(book: Book): Single<BookRenewLicense> {
        val id = book.id
        // A book without an id fails with an error Single and makes no request.
        return if (id != null) {
            ApiRequest(
                purchaseRemoteDataSource.getBaseUrl(),
                purchaseRemoteDataSource.serviceManager.currentService,
                "v1/books/$id/license/renew"
            ).post()
                .map(RenewLicenseMapper(purchaseRemoteDataSource))
        } else {
            Single.error(Exception("Book id can not be null."))
        }
    }

    /**
     * Reads the user library from the bookUsersResource base URL, with an empty string when that
     * entry is missing.
     */
    override fun getLibraryBooks(): Single<List<MyLibraryBookSingleItem>> {
        val url = OfflineResourceType.bookUsersResource.peekEntry() ?: ""
        return ApiRequest(
            url,
            booksMyLibraryRemoteDataSource.serviceManager.currentService,
            "v1/library"
        ).get()
            .map(BooksListMapper(booksMyLibraryRemoteDataSource))
    }

    override fun removeFromLibrary(myLibraryBookItem: MyLibraryBook): Single<Unit> {
        // The cid is converted with toInt when the method is called, so a non-numeric cid throws
        // NumberFormatException instead of returning an error Single.
        val bookId = myLibraryBookItem.getCid().toInt()
        val url = OfflineResourceType.bookUsersResource.peekEntry() ?: ""
        return ApiRequest(
            url,
            booksMyLibraryRemoteDataSource.serviceManager.currentService,
            "v1/library/books/$bookId"
        ).delete()
            .map(DiscardJsonResultCopy)
    }

    /**
     * The flow is: fetch the effective license status, return it as the action when available is
     * true, and otherwise load purchase products. A null book or id gives NoPurchaseAction without
     * a request.
     */
    override fun getPurchaseAction(book: Book?): Single<BookPurchaseAction> {
        if (book != null) {
            val id = book.id
            if (id != null) {
                return ApiRequest(
                    purchaseRemoteDataSource.getBaseUrl(),
                    purchaseRemoteDataSource.serviceManager.currentService,
                    "v1/books/$id/licenses/effective"
                ).get()
                    .map(AccessStatusMapper(purchaseRemoteDataSource))
                    .flatMap { bookAccessStatus: BookAccessStatus ->
                        if (bookAccessStatus.available == true) {
                            Single.just<BookPurchaseAction>(BookPurchaseAction.AccessStatusAction(bookAccessStatus))
                        } else {
                            // Without access, the book's purchase products decide the state.
                            val prn = book.prn
                            // Without a prn the product request is skipped, and an empty list
                            // still goes through PurchaseProductsAccessMapper.
                            val products: Single<List<BookPurchaseProduct>> = if (prn.isNullOrEmpty()) {
                                Single.just(emptyList())
                            } else {
                                val url = OfflineResourceType.bookPurchaseResource.peekEntry() ?: ""
                                val service = purchaseRemoteDataSource.serviceManager.currentService
                                val request = ApiRequest(url, service, "v1/purchase/products")
                                request.addQueryParam("prn", prn)
                                request.get()
                                    .map(PurchaseProductsMapper(purchaseRemoteDataSource))
                            }
                            products.flatMap(PurchaseProductsAccessMapper)
                        }
                    }
            }
        }
        return Single.just(BookPurchaseAction.NoPurchaseAction)
    }

    /**
     * The lock covers only building the Single. The request runs later on subscription, so calls
     * made before the first result is stored each send their own request.
     */
    @Synchronized
    override fun checkSubscription(): Single<Boolean> {
        // These two reads only feed the debug log below.
        val param = AppComponent.get().getAppConfiguration().books.enabled
        val url = OfflineResourceType.uploadLogsResource.peekEntry()

        Timber.tag("DefaultBooksRepository")
        Timber.d("DefaultBooksRepository | isBooksAvailable | param == $param | url == $url")

        // A stored success short-circuits every later check until clear.
        if (availableState is Resource.SuccessResource) {
            return Single.just((availableState as Resource.SuccessResource<Boolean>).data)
        }

        val isBookDebugMode = AppComponent.get().userSettings.isDebugMode()
        val booksEnabled = AppComponent.get().getAppConfiguration().books.enabled
        val currentUrl = OfflineResourceType.uploadLogsResource.peekEntry()

        val result =
            if (booksEnabled && currentUrl?.isNotEmpty() == true && !isBookDebugMode) {
                // Passes 0 as the page size because only meta.total is read. A total of 12 stores
                // true, and missing meta counts as 0 and stores false.
                booksRemoteDataSource.searchBooks(0)
                    .onErrorResumeNext(LogErrorEmptyResult)
                    .doOnSuccess { pagedResult ->
                        val total = pagedResult.meta?.total ?: 0
                        // Stored before the map reads it back, so the value returned here and the
                        // cached value always match.
                        availableState = Resource.SuccessResource(total > 0, false)
                    }
                    .map {
                        (availableState as Resource.SuccessResource<Boolean>).data
                    }
                    .subscribeOn(Schedulers.io())
            } else {
                Single.just(false)
            }

        return result
    }
}
