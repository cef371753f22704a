/*
 * Matches feed data with at least two article items whose first article has an image, the same
 * test TwoItemsFirstImageAltRule uses under type 309.
 */
package app.feed.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource
import app.util.filterIsInstance

class TwoItemsFirstImageRule : SubscriptionSource {
    override val type: Int
        get() = 310

    override fun size2(): Int =
        2

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val list = data.filterIsInstance(ArticleFeedItem::class.java)
        return list.size >= size2() &&
               list[0].article.image != null
    }
}
