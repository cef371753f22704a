/*
 * Copies a list of feed items, leaving out items of type 8 when the bookmarks source has
 * filterItems set. Otherwise every item is kept.
 */
package app.feed

import app.feed2.FeedItem

internal class ItemTypeFilter(private val owner: BookmarksSource) : (List<FeedItem>) -> List<FeedItem> {
    override fun invoke(iterable: List<FeedItem>): List<FeedItem> {
        val filtered = mutableListOf<FeedItem>()
        for (feedItem in iterable) {
            if (!(owner.filterItems && feedItem.type == 8)) {
                filtered.add(feedItem)
            }
        }
        return filtered
    }
}
