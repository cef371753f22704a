package app.content.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

/**
 * The fallback: one article of any kind makes a block.
 */
class NonEmptyRule : SubscriptionSource {

    override val type = 400

    override fun size2() = 1

    override fun matchesAll(data: List<FeedItem>): Boolean {
        return data.filterIsInstance<ArticleFeedItem>().isNotEmpty()
    }
}
