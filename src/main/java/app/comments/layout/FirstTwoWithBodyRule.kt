/*
 * Layout rule with type 201 and size2 of 2. It matches when the list holds at least two article
 * items, other items being filtered out, and the first two both have body text.
 */
package app.comments.layout

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class FirstTwoWithBodyRule : SubscriptionSource {
    override val type: Int
        get() = 201

    override fun size2(): Int = 2

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val articles = data.filterIsInstance(ArticleFeedItem::class.java)
        return articles.size >= 2 &&
                articles[0].article.bodyText != null &&
                articles[1].article.bodyText != null
    }
}
