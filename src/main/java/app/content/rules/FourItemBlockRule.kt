/*
 * Layout rule 402 that matches whenever at least four article items exist, regardless of images or
 * text.
 */
package app.content.rules

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class FourItemBlockRule : SubscriptionSource {

    override val type = 402

    override fun size2() = 4

    override fun matchesAll(data: List<FeedItem>): Boolean {
        return data.filterIsInstance<ArticleFeedItem>().size >= size2()
    }
}
