/*
 * A feed source that always emits one empty item list while still reporting more items. It has an
 * empty source name and no paging state to reset.
 */
package app.feed

import app.feed2.FeedItem
import com.evsanor.pressreader.android.core.Service
import java.util.ArrayList
import io.reactivex.Observable

class EmptyCollectionSource(service: Service?) : BaseFeed2(service) {
    override fun fetchItems(): Observable<List<FeedItem>> {
        return Observable.just(ArrayList())
    }

    override fun getHasMore() = true

    override fun getSourceName() = ""

    override fun resetStartToken() {}
}
