/*
 * Layout rule with type 204 and size2 of 3. It matches when at least three article items are
 * present, and only the first must have body text.
 */
package app.comments.layout

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class FirstWithBodyRule : SubscriptionSource {
    override val type: Int
        get() = 204

    override fun size2(): Int = 3

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val articles = data.filterIsInstance(ArticleFeedItem::class.java)
        return articles.size >= 3 && articles[0].article.bodyText != null
    }
}
