/*
 * Layout rule with type 211. It matches whenever at least one article item remains after
 * filtering, whatever its body text or rating, so an empty or article-free list fails.
 */
package app.comments.layout

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

/**
 * Matches a single article even though size2() reports 2.
 */
class SingleItemRule : SubscriptionSource {
    override val type: Int
        get() = 211

    override fun size2(): Int = 2

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val articles = data.filterIsInstance(ArticleFeedItem::class.java)
        return articles.size >= 1
    }
}
