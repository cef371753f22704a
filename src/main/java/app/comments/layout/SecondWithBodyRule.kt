/*
 * Layout rule with type 209 and size2 of 2. It matches when at least two article items exist and
 * the second has body text; the first's body is not checked.
 */
package app.comments.layout

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class SecondWithBodyRule : SubscriptionSource {
    override val type: Int
        get() = 209

    override fun size2(): Int = 2

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val articles = data.filterIsInstance(ArticleFeedItem::class.java)
        return articles.size >= 2 && articles[1].article.bodyText != null
    }
}
