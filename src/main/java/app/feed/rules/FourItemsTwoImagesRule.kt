/*
 * Matches feed data with at least four article items where the first two both have images.
 */
package app.feed.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource
import app.util.filterIsInstance

class FourItemsTwoImagesRule : SubscriptionSource {
    override val type: Int
        get() = 311

    override fun size2(): Int =
        4

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val list = data.filterIsInstance(ArticleFeedItem::class.java)
        // Only items 0 and 1 are checked; items 2 and 3 may lack images.
        return list.size >= size2() &&
                list[0].article.image != null && list[1].article.image != null
    }
}
