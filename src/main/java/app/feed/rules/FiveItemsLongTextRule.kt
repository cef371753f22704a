package app.feed.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource
import app.util.filterIsInstance

class FiveItemsLongTextRule : SubscriptionSource {
    override val type: Int
        get() = 312

    override fun size2(): Int =
        5

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val list = data.filterIsInstance(ArticleFeedItem::class.java)
        if (list.size >= size2()) {
            // Only the first article's text is weighed; the size check above guarantees index 0
            // exists. Example: a 200-character text block gives 300, plus 50 body characters
            // reaches 350.
            val text = list[0].article.getTitle(true)
            // The text block weighs one and a half times as much as the body text
            return (text?.text?.length ?: 0) * 1.5 + list[0].article.getBodyText().orEmpty().length >= 350
        }
        return false
    }
}
