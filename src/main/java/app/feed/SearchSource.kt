/*
 * A feed source for advanced search queries. Online, fetchItems asks for 20 articles by relevance
 * and retries up to three times. It tags each result that has a RegionId with that region as Id
 * and Type 1, then fetches and parses content for the collected regions. Offline, or when forced
 * offline, a local SearchCallable answers instead. page and hasMore carry paging state between
 * calls, and resetStartToken clears both.
 */
package app.feed

import search.AdvSearchQuery
import androidx.annotation.NonNull
import com.google.gson.JsonArray
import com.evsanor.pressreader.android.core.Service
import app.api.ModeListParser
import app.api.SearchRequests
import app.api.SortOrder
import app.feed2.FeedItem
import java.util.HashMap
import java.util.HashSet
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import io.reactivex.Observable
import app.ui4.NetworkUtils

class SearchSource(service: Service, val params: AdvSearchQuery) :
    BaseFeed2(service) {

    /**
     * Paging state is reset by resetStartToken; fetchItems sends page as it stands and moves it
     * past the results it gets.
     */
    private var page = 0
    /**
     * Public field read by getHasMore and cleared by resetStartToken.
     */
    @JvmField var hasMore = false

    override fun resetStartToken() {
        hasMore = false
        page = 0
    }

    override fun getRequestParams(): HashMap<String, String?> {
        return SearchParams()
    }

    override fun getSourceName() = "search"

    override fun getHasMore() = hasMore

    override fun fetchItems(): Observable<List<FeedItem>> {
        return if (NetworkUtils.isNetworkConnected() && !NetworkUtils.forceOffline) {
            // page grows by the number of results received, for example from 0 to 20 after a first
            // response of 20, so it counts results rather than responses.
            SearchRequests.searchArticles(
                this.params,
                20,
                page,
                SortOrder.Relevance,
            )
                .retry(3)
                .observeOn(Schedulers.computation()).map { ModeListParser.ARTICLES.apply(it) as JsonArray }.flatMap({ topicList ->
                    page += topicList.size()

                    // A set keeps each region once, however many results share it.
                    val regions = HashSet<String>()
                    for (pages in topicList) {
                        val obj = pages.asJsonObject

                        // Results with no RegionId, or a JSON null there, stay untagged and add no
                        // region to fetch.
                        if (obj.get("RegionId") != null && !obj.get("RegionId").isJsonNull)
                        {
                            val region = obj.get("RegionId").asString
                            obj.addProperty("Id", region)
                            obj.addProperty("Type", 1)

                            regions.add(region)
                        }
                    }

                    // Each fetch builds fresh SearchParams as its headers.
                    val headers = getRequestParams()
                    parseResponse(fetchContent(regions, headers)
                        .observeOn(Schedulers.computation())
                        .map { ModeListParser.ARTICLES.apply(it) as JsonArray })
                }).toObservable()
        } else {
            // Offline or offline-only mode: search locally
            Observable.fromCallable(SearchCallable(this)) as Observable<List<FeedItem>>
        }
    }

    /**
     * Applies the same region tagging and content fetch as fetchItems to an array handed in with
     * its own request params.
     */
    override fun parseItems(
        array: JsonArray,
        @NonNull requestParams: HashMap<String, String?>
    ): Single<List<FeedItem>> {
        val set = HashSet<String>()
        for (element in array) {
            val obj = element.asJsonObject

            if (obj.get("RegionId") == null || obj.get("RegionId").isJsonNull)
                continue

            val region = obj.get("RegionId").asString
            obj.addProperty("Id", region)
            obj.addProperty("Type", 1)
            set.add(region)
        }

        return parseResponse(fetchContent(set, requestParams)
            .observeOn(Schedulers.computation()).map { ModeListParser.ARTICLES.apply(it) as JsonArray }
        )
    }

    /**
     * Fixed request params: socialInfoArticles is empty and comment is LatestByAll.
     */
    class SearchParams : HashMap<String, String?>() {
        init {
            put("socialInfoArticles", "")
            put("comment", "LatestByAll")
        }

    }
}
