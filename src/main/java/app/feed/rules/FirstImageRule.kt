/*
 * Matches feed data whose first article item carries an image.
 */
package app.feed.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource
import app.util.filterIsInstance

class FirstImageRule : SubscriptionSource {
    override val type: Int
        get() = 306

    override fun size2(): Int =
        1

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val list = data.filterIsInstance(ArticleFeedItem::class.java)
        // The size check short-circuits first, so an empty article list returns false instead of
        // failing on list[0].
        return list.size >= size2() &&
               list[0].article.image != null
    }
}
