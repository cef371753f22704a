package app.content.rules

import android.content.Context
import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

/**
 * A lead of one article with an image and little text, shown as a picture with its title.
 */
class ShortLeadRule(context: Context) : SubscriptionSource {

    override val type = 401

    override fun size2() = 1

    override fun matchesAll(data: List<FeedItem>): Boolean {
        return data.filterIsInstance<ArticleFeedItem>().let { articles ->
            articles.isNotEmpty()
                    && articles[0].article.image != null
                    && articles[0].textWeight() < 250
        }
    }
}
