package app.feed

import app.feed2.FeedItem
import app.feed2.LoadMoreItem
import app.remote.FeedService
import com.evsanor.pressreader.android.core.Service
import wt.o_2

/**
 * Pages through the latest-news feed by token.
 */
internal class LatestNewsSource(service: Service) : BaseFeed(service) {
    private val feedService: FeedService
    var nextToken = ""
    var exhausted: Boolean = false

    init {
        feedService = FeedService()
    }

    override fun resetStartToken() {
        exhausted = false
        nextToken = ""
    }

    override fun getViewType(): String = "bookmarks"

    /**
     * Returns the exhausted flag under the hasMore name.
     */
    override fun getHasMore(): Boolean = exhausted

    override fun fetchItems(): o_2<List<FeedItem>> {
        return feedService.getFeed(mService, "latest-news", nextToken)
                .x().t(su.a_2.b)
                .p(LatestNewsPageParser(this))
    }

    companion object {

        /**
         * Ends pagination but still hands back a LoadMoreItem, so the list shows a trailing item.
         */
        internal fun markExhausted(source: LatestNewsSource): o_2<List<FeedItem>> {
            source.exhausted = true
            val itemsEmpty = ArrayList<FeedItem>()
            itemsEmpty.add(LoadMoreItem())
            return o_2.m(itemsEmpty)
        }
    }
}
