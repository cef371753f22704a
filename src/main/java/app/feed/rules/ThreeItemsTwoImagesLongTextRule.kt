package app.feed.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource
import app.util.filterIsInstance

class ThreeItemsTwoImagesLongTextRule : SubscriptionSource {
    override val type: Int
        get() = 305

    override fun size2(): Int =
        3

    override fun matchesAll(data: List<FeedItem>): Boolean {
        val list = data.filterIsInstance(ArticleFeedItem::class.java)
        // Both leading articles need images. The weighted score uses the first article's text
        // block and the third article's body. Example: 180 block characters give 270, plus 80 body
        // characters reaches 350.
        if (list.size >= size2() && list[0].article.image != null && list[1].article.image != null) {
            val text = list[0].article.getTitle(true)
            // The text block weighs one and a half times as much as the body text
            return (text?.text?.length ?: 0) * 1.5 + list[2].article.getBodyText().orEmpty().length >= 350
        }
        return false
    }
}
