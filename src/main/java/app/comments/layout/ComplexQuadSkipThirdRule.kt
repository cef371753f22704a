/*
 * Layout rule with type 205 and size2 of 4. It matches when at least four article items remain
 * after non-articles are filtered out, and articles one, two and four have body text. The third is
 * not checked.
 */
package app.comments.layout

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class ComplexQuadSkipThirdRule : SubscriptionSource {
    override val type: Int
        get() = 205

    override fun size2(): Int = 4

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val articles = data.filterIsInstance(ArticleFeedItem::class.java)
        return articles.size >= 4 &&
                articles[0].article.bodyText != null &&
                articles[1].article.bodyText != null &&
                articles[3].article.bodyText != null
    }
}
