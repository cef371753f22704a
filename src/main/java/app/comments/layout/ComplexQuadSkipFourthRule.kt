/*
 * Layout rule with type 207 and size2 of 4. It matches when the list holds at least four article
 * items, with other FeedItem kinds filtered out, and the first three have body text. The fourth
 * article's body is not checked.
 */
package app.comments.layout

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class ComplexQuadSkipFourthRule : SubscriptionSource {
    override val type: Int
        get() = 207

    override fun size2(): Int = 4

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val articles = data.filterIsInstance(ArticleFeedItem::class.java)
        return articles.size >= 4 &&
                articles[0].article.bodyText != null &&
                articles[1].article.bodyText != null &&
                articles[2].article.bodyText != null
    }
}
