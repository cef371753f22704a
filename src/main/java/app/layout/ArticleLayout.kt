package app.layout

import android.content.Context
import android.graphics.Point
import app.feed2.FeedItem
import app.feed2.SectionFeedItem
import app.flow.FlowBlock
import logging.Logger
import java.util.LinkedList

/**
 * ArticleLayout organizes articles into blocks
 * <p/>
 * <p>Each layout type owns a list of <b>BlockQueue</b>s that are used in turn.
 * A <b>BlockQueue</b> includes primary and secondary blocks; the secondary ones are tried
 * only when allowed and once the primary ones no longer match</p>
 */
class ArticleLayout(context: Context, viewPort: Point, val primaryLayoutId: Int) {
    // key 1 holds the layouts for portrait, key 2 the layouts for landscape
    val layoutsByType = mapOf<Int, MutableList<BlockQueue>>(
        1 to mutableListOf(),
        2 to mutableListOf())

    /**
     * Per-orientation index into layoutsByType; keys must match layoutsByType, or layoutArticles
     * returns doing nothing.
     */
    val cursors = linkedMapOf(1 to 0, 2 to 0)


    /**
     * @param context context to initialize rules
     * @param viewPort viewport size to create size specific rules
     * @param primaryLayoutId primary layout type
     */
    init {
        val undefQueue = layoutsByType[1]
        val groupedQueue = layoutsByType[2]

        // Both keys are always present in the map, so this branch always runs.
        if (undefQueue != null && groupedQueue != null) {
            if (viewPort.x > viewPort.y) { // landscape
                WideCompactLayout.selector.addIfWide(groupedQueue, context, viewPort)
                MediumLayout.selector.addIfWide(groupedQueue, context, viewPort)
                NarrowLayout.selector.addIfWide(groupedQueue, context, viewPort)
            } else {                // portrait
                WideLayout.selector.addIfWide(undefQueue, context, viewPort)
                MediumLayout.selector.addIfWide(undefQueue, context, viewPort)
                NarrowLayout.selector.addIfWide(undefQueue, context, viewPort)
            }

            // Checked before the swap, so only the current orientation must yield a layout; the
            // other may stay empty.
            if (groupedQueue.isEmpty() && undefQueue.isEmpty()) {
                throw RuntimeException("No valid layout for current screen")
            }

            // add rules for the other orientation
            viewPort.set(viewPort.y, viewPort.x)
            if (viewPort.x > viewPort.y) { // landscape
                WideCompactLayout.selector.addIfWide(groupedQueue, context, viewPort)
                MediumLayout.selector.addIfWide(groupedQueue, context, viewPort)
                NarrowLayout.selector.addIfWide(groupedQueue, context, viewPort)
            } else {                // portrait
                WideLayout.selector.addIfWide(undefQueue, context, viewPort)
                MediumLayout.selector.addIfWide(undefQueue, context, viewPort)
                NarrowLayout.selector.addIfWide(undefQueue, context, viewPort)
            }
        }
    }

    /**
     * Process articles into blocks
     *
     * @param buffer           to store processed blocks
     * @param layoutId         type of layout to use
     * @param feedList         list of articles to process
     * @param remainingItems   list of articles to collect that didn't make it thru layout algorithm
     * @param sectionItem      section to record the ids of the built blocks in
     * @param collectRemaining flag for applying secondary blocks to the remaining items
     */
    fun layoutArticles(buffer: MutableList<FlowBlock>, layoutId: Int, feedList: List<FeedItem>, remainingItems: MutableList<FeedItem>, sectionItem: SectionFeedItem?, collectRemaining: Boolean) {
        // An unknown layoutId is ignored and leaves buffer, remainingItems and cursors unchanged.
        val layoutQueueIndex = cursors[layoutId] ?: return
        val blockQueue = layoutsByType[layoutId] ?: return

        with(mutableListOf<FeedItem>()) leftovers@ {
            // Throws if this orientation has no BlockQueue, since index 0 of an empty list is
            // read.
            blockQueue[layoutQueueIndex].apply queue@ {
                val blocks = mutableListOf<FlowBlock>()
                val remaining = LinkedList(feedList)
                // Primary rules run until none matches; each success removes items from remaining,
                // so the loop ends once it is empty.
                while (remaining.isNotEmpty() && tryBuild(primaryBlocks, remaining, blocks)) {
                    // loop till done
                }

                while (collectRemaining && remaining.isNotEmpty() && tryBuild(secondaryBlocks, remaining, blocks)) {
                    // use secondary blocks once primary ones no longer match
                }

                // Leftovers are logged for every layoutId but handed back only for the primary
                // layout.
                if (remaining.isNotEmpty()) {
                    this@leftovers.addAll(remaining)
                    Logger.tag("ArticleLayout")
                    Logger.log("Some articles left and were not added to result, count: " + remaining.size)
                }

                // Other layouts are still built so their block ids can be stored in the section;
                // only the primary layout's blocks reach the buffer.
                if (layoutId == primaryLayoutId) {
                    buffer.addAll(blocks)
                    remainingItems.addAll(this@leftovers)
                }

                if (sectionItem != null) {
                    sectionItem.section?.apply {
                        sectionMap[layoutId] = blocks.map(FlowBlock::id)
                    }
                }
            }
        }

        // Advances round-robin, e.g. with 3 queues the cursor goes 0, 1, 2, 0; the next call uses
        // the next BlockQueue.
        cursors[layoutId] = layoutQueueIndex + 1
        if (cursors[layoutId] == blockQueue.size) {
            cursors[layoutId] = 0
        }

    }
}
