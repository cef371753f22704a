package app.content.rules

import android.content.Context
import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

/**
 * A lead with an image and enough text to show its summary, followed by one more article.
 */
class ContentLeadPairRule(context: Context) : SubscriptionSource {

    override val type = 414

    override fun size2() = 2

    override fun matchesAll(data: List<FeedItem>): Boolean {
        return data.filterIsInstance<ArticleFeedItem>().let { articles ->
            articles.size >= size2()
                    && articles[0].article.image != null
                    && articles[0].textWeight() >= 250
        }
    }
}
