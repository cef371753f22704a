/*
 * Declares a source with an integer type, a check against a list of feed items, and a count.
 */
package app.subscription2

import app.feed2.FeedItem

interface SubscriptionSource {
    val type: Int

    fun matchesAll(data: List<FeedItem>): Boolean

    fun size2(): Int
}
