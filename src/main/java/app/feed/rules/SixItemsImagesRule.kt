/*
 * Matches feed data with at least six article items, each of the first six having an image.
 */
package app.feed.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource
import app.util.filterIsInstance

class SixItemsImagesRule : SubscriptionSource {
    override val type: Int
        get() = 313

    override fun size2(): Int =
        6

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val list = data.filterIsInstance(ArticleFeedItem::class.java)
        // The size check guards indices 0 to 5; articles past the sixth are never inspected.
        return list.size >= size2() &&
                list[0].article.image != null &&
                list[1].article.image != null &&
                list[2].article.image != null &&
                list[3].article.image != null &&
                list[4].article.image != null &&
                list[5].article.image != null
    }
}
