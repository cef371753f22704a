/*
 * Layout rule 405 that requires five articles but checks images on only the first three; the
 * fourth and fifth may lack images.
 */
package app.content.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class FiveImageBlockRule : SubscriptionSource {

    override val type = 405

    override fun size2() = 5

    override fun matchesAll(data: List<FeedItem>): Boolean {
        // With fewer than five articles the && stops before any index is read, so no out-of-bounds
        // access occurs.
        return data.filterIsInstance<ArticleFeedItem>().let { articles ->
            articles.size >= size2() &&
                    articles[0].article.image != null &&
                    articles[1].article.image != null &&
                    articles[2].article.image != null
        }
    }
}
