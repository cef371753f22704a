package app.feed.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource
import app.util.filterIsInstance

class TwoItemsSecondImageLongTextRule : SubscriptionSource {
    override val type: Int
        get() = 308

    override fun size2(): Int =
        2

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val list = data.filterIsInstance(ArticleFeedItem::class.java)
        // The image is checked on the second article, but the text is measured on the first.
        // Example: 200 block characters give 300, plus 150 body characters reaches 450.
        if (list.size >= size2() && list[1].article.image != null) {
            val text = list[0].article.getTitle(true)
            // The text block weighs one and a half times as much as the body text
            return (text?.text?.length ?: 0) * 1.5 + list[0].article.getBodyText().orEmpty().length >= 450
        }
        return false
    }
}
