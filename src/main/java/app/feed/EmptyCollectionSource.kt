package app.feed

import app.feed2.FeedItem
import com.evsanor.pressreader.android.core.Service
import java.util.ArrayList
import wt.Observable3

/**
 * A feed that always yields an empty list.
 */
class EmptyCollectionSource(service: Service) : BaseFeed2(service) {
    override fun fetchItems(): Observable3<List<FeedItem>> {
        return Observable3.just(ArrayList())
    }

    /**
     * Reports more items even though fetchItems never produces any.
     */
    override fun getHasMore() = true

    override fun getSourceName() = ""

    override fun resetStartToken() {}
}
