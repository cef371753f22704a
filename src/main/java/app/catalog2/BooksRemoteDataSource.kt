/*
 * Builds book catalog HTTP requests and maps each JSON reply into a book or a paged result,
 * returned as an RxJava Single. Each request uses a base URL taken from the offline resource entry
 * and the service manager's default service. Search and continuation calls post a body written by
 * the local null-keeping gson, while replies are read with the shared GsonHolder instance. Both of
 * those calls return an empty page when there is no default service.
 */
package app.catalog2

import app.api.OnlineTokenProvider
import app.downloads.GsonHolder
import callbacks.MarkerInterface
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.search.BookSearchAggregatesCategory
import com.evsanor.pressreader.android.core.catalog.books.data.model.search.BookSearchAggregatesLanguage
import com.evsanor.pressreader.android.core.catalog.books.data.model.search.BookSearchAggregatesRequest
import com.evsanor.pressreader.android.core.catalog.books.data.model.search.BookSearchContinuationRequestBody
import com.evsanor.pressreader.android.core.catalog.books.data.model.search.BookSearchContributorRequest
import com.evsanor.pressreader.android.core.catalog.books.data.model.search.BookSearchRequestDto
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.internal.operators.single.SingleMap
import app.download2.OfflineResourceType as ServiceResource
import booktype.BookListType
import io.reactivex.Single

class BooksRemoteDataSource(val serviceManager: ServiceManager,
                            private val booksServices: MarkerInterface,
                            onlineServicesAccessTokenProvider: OnlineTokenProvider) {

    /**
     * Null properties of request bodies are written as explicit JSON nulls instead of being
     * dropped, so an unset search filter is still sent as a key.
     */
    val gson: Gson = GsonBuilder().serializeNulls().create()

    /**
     * A reply that is not an object, such as a JSON array or JSON null, becomes a default
     * BookPagedResult instead of a parse error.
     */
    fun parseBookPagedResult(element: JsonElement): BookPagedResult {
        return if (element.isJsonObject) GsonHolder.gson.fromJson(element, BookPagedResult::class.java)
        else BookPagedResult()
    }

    fun getBook(id: String): Single<Book?> {
        val request = ApiRequest(
            getApiBaseUrl(),
            serviceManager.getDefault(),
            "v1/books/$id"
        ).get()
        // A reply that is not a JSON object maps to null, which is why the Single carries a
        // nullable Book.
        return SingleMap(request) { result: JsonElement ->
            if (result.isJsonObject) GsonHolder.gson.fromJson(result, Book::class.java) else null
        }
    }

    fun getBooksContinuation(
        maxResults: Int,
        continuationToken: String
    ): Single<BookPagedResult> {
        // The empty page completes at once without building a request or touching the network.
        return if (serviceManager.getDefault() == null) {
            // No service available: answer with an empty page
            Single.just(BookPagedResult())
        } else {
            val continuationBody = BookSearchContinuationRequestBody(continuationToken, maxResults)

            val request = ApiRequest(
                    getApiBaseUrl(),
                    serviceManager.getDefault(),
                    "v1/books/search/continue"
            )
            // The token and the page size go in the POST body, written by the null-keeping gson
            // above.
            request.setBody(gson, continuationBody)
            return SingleMap(request.post()) { result: JsonElement ->
                parseBookPagedResult(result)
            }
        }
    }

    fun searchBooks(
            maxResults: Int,
            phrase: String? = null,
            languages: List<Int>? = null,
            topics: List<Int>? = null,
            thumbnailSizes: List<Int>? = null,
            locations: List<String>? = null,
            contributors: List<Pair<Int, String?>>? = null,
            filters: List<BookListType> = listOf()
    ): Single<BookPagedResult> {
        return if (serviceManager.getDefault() == null) {
            // No service available: answer with an empty page
            Single.just(BookPagedResult())
        } else {
            // A contributor pair with a null name gets an empty name, so (7, null) becomes
            // BookSearchContributorRequest(7, "").
            val contributorsFilter =
                    contributors?.map { BookSearchContributorRequest(it.first, it.second.orEmpty()) }
            // This is null when languages is null or empty; for [3, 5] it is 3.
            val parentCategoryId = languages?.firstOrNull()
            // Only the category aggregate receives parentCategoryId, as its last argument; the
            // language aggregate gets the same first three values without it.
            val categories = BookSearchAggregatesCategory(null, "alpha", true, parentCategoryId)
            val languageAggregate = BookSearchAggregatesLanguage(null, "alpha", true)
            val aggregates = BookSearchAggregatesRequest(languageAggregate, categories)

            val searchDto = BookSearchRequestDto(
                    query = phrase,
                    language = locations,
                    category = languages,
                    series = topics,
                    contributor = contributorsFilter,
                    size = maxResults,
                    flag = filters,
                    aggregates = aggregates,
                    publisher = thumbnailSizes
            )

            val request = ApiRequest(
                    getApiBaseUrl(),
                    serviceManager.getDefault(),
                    "v1/books/search"
            )
            // The search DTO is serialized into the body before post() creates the Single, whose
            // reply goes through parseBookPagedResult.
            request.setBody(gson, searchDto)
            return SingleMap(request.post()) { result: JsonElement ->
                parseBookPagedResult(result)
            }
        }
    }

    fun getApiBaseUrl(): String {
        // When peekEntry yields null, the elvis falls back to an empty string, and all three
        // requests in this class use the result as their base URL.
        return ServiceResource.bookCatalogResource.peekEntry() ?: ""
    }

}
