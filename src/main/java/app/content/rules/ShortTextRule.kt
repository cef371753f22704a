package app.content.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

/**
 * Two articles without images and with little text, side by side.
 */
class ShortTextRule : SubscriptionSource {

    override val type = 404

    override fun size2() = 2

    override fun matchesAll(data: List<FeedItem>): Boolean {
        return data.filterIsInstance<ArticleFeedItem>().let { articles ->
            articles.size >= size2()
                    && articles.take(size2()).all { it.article.image == null && it.textWeight() < 250 }
        }
    }
}
