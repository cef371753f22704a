/*
 * Puts the flow blocks at the front of the section feed's data, passes them to onDataReady and
 * returns them unchanged.
 */
package app.feed

import app.feed2.FeedItem

internal class FlowBlocksAdder(private val owner: SectionFeed) : (List<FeedItem>) -> List<FeedItem> {
    override fun invoke(flowBlocks: List<FeedItem>): List<FeedItem> {
        owner.getData().addAll(0, flowBlocks)
        owner.onDataReady(flowBlocks)
        return flowBlocks
    }
}
