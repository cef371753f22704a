package app.feed.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource
import app.util.filterIsInstance

class ThreeItemsFirstImageLongTextRule : SubscriptionSource {
    override val type: Int
        get() = 304

    override fun size2(): Int =
        3

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val list = data.filterIsInstance(ArticleFeedItem::class.java)
        // The image check runs only after the size check, so list[0] is always present here.
        // Example: 150 block characters give 225, plus 75 body characters reaches 300.
        if (list.size >= size2() && list[0].article.image != null) {
            val text = list[0].article.getTitle(true)
            // The text block weighs one and a half times as much as the body text
            return (text?.text?.length ?: 0) * 1.5 + list[0].article.getBodyText().orEmpty().length >= 300
        }
        return false
    }
}
