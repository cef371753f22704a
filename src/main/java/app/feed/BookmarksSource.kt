/*
 * Pages through a user's collection items from the service, 18 per request, and parses each
 * response with PageParser. startToken marks the page position, and resetStartToken clears it
 * together with the exhausted flag. enrichItems adds a layout pass after the base enrichment, but
 * only while online.
 */
package app.feed

import app.di2.AppComponent2
import app.feed2.FeedItem
import app.reading.widgets.ViewportSizer
import app.ui4.NetworkUtils
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder

open class BookmarksSource @JvmOverloads constructor(
        service: Service?,
        private val userId: String?,
        val collection: Collection?,
        private val cacheEnabled: Boolean = true,
        private val includeAll: Boolean = false
) : BaseFeed(service) {

    var startToken: String = ""
    var viewportSizer: ViewportSizer? = null
    private var hasMore = false
    open val isPaginated = true
    /** Items of type 8 are dropped unless all items are included. */
    val filterItems: Boolean get() = !includeAll

    /**
     * Asks the application component to inject this instance during construction.
     */
    init {
        AppComponent2.getInstance().inject(this)
    }

    override fun fetchItems(): Observable<List<FeedItem>> {
        // Both the user id and the collection id are URL-encoded into the path.
        val endpoint = ApiRequest(
                app.di2.AppComponent2.getInstance().serviceManager.currentService,
                "users/${URLEncoder.encode(userId.toString())}/collections/${URLEncoder.encode(collection?.collectionId)}/items"
        )
        endpoint.addQueryParameter("useContentProxy", "true")
        endpoint.addQueryParameter("startToken", startToken)
        endpoint.addQueryParameter("limit", "18")
        // Authorization is required only when cacheEnabled is true.
        endpoint.requiresAuthorization = cacheEnabled
        // retry(3) resubscribes after an error up to three times, so a page is tried at most four
        // times before the error is passed on.
        val future = endpoint
                .get()
                .retry(3)
                .subscribeOn(Schedulers.io())
        // Parsing runs on the io thread set above.
        return future.flatMapObservable(PageParser(this@BookmarksSource)::invoke)
    }

    /**
     * fetchContent later adds "language" to this map, so each content request carries both the
     * profile id and the language.
     */
    override fun getRequestParams(): HashMap<String, String?> = hashMapOf(
            "socialProfileId" to userId
    )

    override fun getSourceName() = "bookmarks"

    override fun getHasMore(): Boolean {
        return exhausted
    }

    open fun getHasMorePages(): Boolean {
        return isPaginated
    }

    override fun enrichItems(result: List<FeedItem>): Observable<List<FeedItem>> {
        // The layout task receives both the original list and the enriched one.
        return super.enrichItems(result).flatMap { flowBlocks ->

            if (!NetworkUtils.isNetworkConnected())
                return@flatMap Observable.just(flowBlocks)

            // Layout assignment runs off the main thread; the result is delivered on it.
            Observable.fromCallable(LayoutAssignTask(result, this, flowBlocks))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Puts startToken back to its initial value and clears exhausted, as setLanguage requires
     * through resetStartToken.
     */
    override fun resetStartToken() {
        startToken = ""
        exhausted = false
    }
}
