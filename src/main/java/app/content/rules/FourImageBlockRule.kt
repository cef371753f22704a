/*
 * Layout rule 403 that matches when at least four articles exist and each of the first four has an
 * image.
 */
package app.content.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class FourImageBlockRule : SubscriptionSource {

    override val type = 403

    override fun size2() = 4

    override fun matchesAll(data: List<FeedItem>): Boolean {
        // Non-article items are filtered out first, so images are checked on the first four
        // articles rather than the first four feed items.
        return data.filterIsInstance<ArticleFeedItem>().let { articles ->
            articles.size >= size2() &&
                    articles[0].article.image != null &&
                    articles[1].article.image != null &&
                    articles[2].article.image != null &&
                    articles[3].article.image != null
        }
    }
}
