/*
 * Layout rule with type 210 and size2 of 3. It matches when at least three article items exist and
 * the first one's title and subtitle are long enough.
 */
package app.comments.layout

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class LongTextRule : SubscriptionSource {
    override val type: Int
        get() = 210

    override fun size2(): Int = 3

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val articles = data.filterIsInstance(ArticleFeedItem::class.java)
        // the title's length weighs one and a half times
        return articles.size >= 3 &&
                1.5 * (articles[0].article.getTitle(true)?.text?.length ?: 0) + (articles[0].article.subtitle?.length
                ?: 0) >= 350

    }
}
