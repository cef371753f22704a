/*
 * Matches feed data with at least three article items whose first three all carry images.
 */
package app.feed.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource
import app.util.filterIsInstance

class ThreeItemsImagesRule : SubscriptionSource {
    override val type: Int
        get() = 303

    override fun size2(): Int =
        3

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val list = data.filterIsInstance(ArticleFeedItem::class.java)
        // The size check runs first so indices 0 to 2 exist; later articles are ignored.
        return list.size >= size2() &&
               list[0].article.image != null && list[1].article.image != null && list[2].article.image != null
    }
}
