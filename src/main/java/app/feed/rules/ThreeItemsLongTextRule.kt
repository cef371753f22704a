/*
 * Matches feed data with at least three article items when the first article's title text is at
 * least 90 characters long.
 */
package app.feed.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource
import app.util.filterIsInstance

class ThreeItemsLongTextRule : SubscriptionSource {
    override val type: Int
        get() = 302

    override fun size2(): Int =
        3

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val list = data.filterIsInstance(ArticleFeedItem::class.java)
        if (list.size >= size2()) {
            val text = list[0].article.getTitle(true)
            // A missing title or text counts as length 0; 89 characters fails, 90 passes.
            return (text?.text?.length ?: 0) >= 90
        }
        return false
    }
}
