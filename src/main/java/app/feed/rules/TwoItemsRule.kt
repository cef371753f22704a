/*
 * Matches feed data holding at least two article items, with no image or text conditions.
 */
package app.feed.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource
import app.util.filterIsInstance

class TwoItemsRule : SubscriptionSource {
    override val type: Int
        get() = 307

    override fun size2(): Int =
        2

    override fun matchesAll(data: List<FeedItem>): Boolean {
        // Exactly two articles already match, since the test is >=.
        return data.filterIsInstance(ArticleFeedItem::class.java).size >= size2()
    }
}
