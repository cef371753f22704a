/*
 * Holds two ordered lists of rule sources and turns the front of an article list into grouped
 * blocks. tryBuild takes the first source in a list that matches the remaining items, pops up to
 * its item count into one ArrangedGroup and rotates that source to the end. Callers fill the lists
 * through addPrimary and addSecondary, then call tryBuild repeatedly while items remain.
 */
package app.layout

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.subscription2.SubscriptionSource
import app.flow.ArrangedGroup
import app.flow.FlowBlock
import java.util.LinkedList
import app.feed2.ArticleGroupFeedItem

open class BlockQueue {


    val primaryBlocks = LinkedList<SubscriptionSource>()
    val secondaryBlocks = LinkedList<SubscriptionSource>()

    fun addPrimary(vararg blocks: SubscriptionSource) {
        blocks.forEach {
            primaryBlocks.add(it)
        }
    }

    fun addSecondary(vararg blocks: SubscriptionSource) {
        blocks.forEach {
            secondaryBlocks.add(it)
        }
    }

    /**
     * Returns false and consumes nothing when no source matches, which is what ends the caller's
     * loops.
     */
    fun tryBuild(queue: LinkedList<SubscriptionSource>, feedItems: LinkedList<FeedItem>, into: MutableList<FlowBlock>): Boolean {
        for (source in queue) {
            if (source.matchesAll(feedItems)) {
                val type = source.type
                val size = source.size2()
                val items = mutableListOf<ArticleFeedItem>()

                // Stops early when feedItems runs out, so a group can hold fewer items than
                // size2(); a null popped item is consumed but not added.
                while (items.size < size && !feedItems.isEmpty()) {
                    (feedItems.pop() as ArticleFeedItem?)?.let { items.add(it) }
                }

                val feedItem = ArticleGroupFeedItem(type, items)
                into.add(ArrangedGroup(feedItem))

                // move to bottom of queue
                queue.remove(source)
                // The method returns right after this reordering, so the for-loop's iterator is
                // never advanced past the change. On the next call the other sources are tried
                // first.
                queue.add(source)
                return true
            }
        }
        return false
    }
}
