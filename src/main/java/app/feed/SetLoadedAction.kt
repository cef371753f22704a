/*
 * Marks the cached source's cache as ready once the cached items have parsed successfully.
 */
package app.feed

import app.feed2.FeedItem

internal class SetLoadedAction(private val owner: CachedSource<BaseFeed>) : (List<FeedItem>) -> Unit {
    override fun invoke(parsedItems: List<FeedItem>) {
        owner.cacheReady = true
    }
}
