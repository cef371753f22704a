package app.content.rules

import android.content.Context
import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

/**
 * Three articles whose text together fills a text column: their weights add up to at least 500.
 */
class WeightedTextRule(context: Context) : SubscriptionSource {

    override val type = 415

    override fun size2() = 3

    override fun matchesAll(data: List<FeedItem>): Boolean {
        return data.filterIsInstance<ArticleFeedItem>().let { articles ->
            articles.size >= size2()
                    && articles.take(size2()).sumOf { it.textWeight() } >= 500
        }
    }
}
