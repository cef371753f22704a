/*
 * Matches feed data holding at least three article items, with no image or text conditions.
 */
package app.feed.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource
import app.util.filterIsInstance

class ThreeItemsRule : SubscriptionSource {
    override val type: Int
        get() = 301

    override fun size2(): Int =
        3

    override fun matchesAll(data: List<FeedItem>): Boolean {
        // The count is taken on the filtered list, so two articles give false.
        return data.filterIsInstance(ArticleFeedItem::class.java).size >= size2()
    }
}
