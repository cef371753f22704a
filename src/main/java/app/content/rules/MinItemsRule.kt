/*
 * Layout rule 412 matching any list that holds at least three article items, with no check on
 * images or text.
 */
package app.content.rules

import android.content.Context
import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource

class MinItemsRule(context: Context) : SubscriptionSource {

    override val type = 412

    override fun size2() = minCount

    private val minCount = 3

    override fun matchesAll(data: List<FeedItem>): Boolean {
        return data.filterIsInstance<ArticleFeedItem>().size >= minCount
    }
}
