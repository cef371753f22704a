/*
 * Layout rule 411 that needs at least three articles but inspects only the first, which must have
 * an image.
 */
package app.content.rules

import android.content.Context
import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class SingleImageRule(context: Context) : SubscriptionSource {

    override val type = 411

    override fun size2() = minCount

    private val minCount = 3

    override fun matchesAll(data: List<FeedItem>): Boolean {
        // The size check runs first, so articles[0] is read only when at least three articles
        // exist.
        return data.filterIsInstance<ArticleFeedItem>().let { articles ->
            articles.size >= minCount &&
                    articles[0].article.image != null
        }
    }
}
