/*
 * Layout rule with type 203 and size2 of 2. It matches any list holding two or more article items,
 * without checking body text or ratings.
 */
package app.comments.layout

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class TwoItemsRule : SubscriptionSource {
    override val type: Int
        get() = 203

    override fun size2(): Int = 2

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val articles = data.filterIsInstance(ArticleFeedItem::class.java)
        return articles.size >= 2
    }
}
