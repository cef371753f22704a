/*
 * Pages through the latest-news feed by token. Each fetch requests the page after nextToken,
 * retries up to three times, then parses the page on the computation scheduler with
 * LatestNewsPageParser, which advances nextToken. resetStartToken clears the token and the
 * exhausted flag, so the next fetch starts from the beginning.
 */
package app.feed

import app.feed2.FeedItem
import app.feed2.LoadMoreItem
import app.remote.FeedService
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Observable

internal class LatestNewsSource(service: Service?) : BaseFeed(service) {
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

    override fun getSourceName(): String = "latest-news"

    override fun getHasMore(): Boolean = exhausted

    override fun fetchItems(): Observable<List<FeedItem>> {
        return feedService.getFeed(mService, "latest-news", nextToken)
                .retry(3).observeOn(io.reactivex.schedulers.Schedulers.computation())
                .flatMapObservable(LatestNewsPageParser(this)::invoke)
    }

    companion object {

        /**
         * Used by the parser for empty pages: sets exhausted and returns a list holding only a
         * LoadMoreItem.
         */
        internal fun markExhausted(source: LatestNewsSource): Observable<List<FeedItem>> {
            source.exhausted = true
            val itemsEmpty = ArrayList<FeedItem>()
            itemsEmpty.add(LoadMoreItem())
            return Observable.just(itemsEmpty)
        }
    }
}
