/*
 * Layout rule with type 202 and size2 of 1. It matches when the first article item has body text
 * and a rating of at least 3.0, so a rating of 2.9 fails.
 */
package app.comments.layout

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class HighRatedFirstRule : SubscriptionSource {
    override val type: Int
        get() = 202

    override fun size2(): Int = 1

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val articles = data.filterIsInstance(ArticleFeedItem::class.java)
        return articles.size >= 1 &&
                articles[0].article.bodyText != null &&
                articles[0].article.rating >= 3.0
    }
}
