package app.feed.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource
import app.util.filterIsInstance

class OneItemRule : SubscriptionSource {
    override val type: Int
        get() = 314

    override fun size2(): Int =
        3

    override fun matchesAll(data: List<FeedItem>): Boolean {
        // A single article is enough to match, even though size2() reports 3. Only ArticleFeedItem
        // entries are counted.
        return data.filterIsInstance(ArticleFeedItem::class.java).size >= 1
    }
}
