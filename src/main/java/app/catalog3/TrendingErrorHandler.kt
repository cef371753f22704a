/*
 * Replaces the store's trending resource with an error copy carrying the message (empty when
 * null), then reports it to onUpdate.
 */
package app.catalog3

import app.catalog.SearchItem
import app.ui4.Resource
import io.reactivex.functions.Consumer

class TrendingErrorHandler(
    val store: ItemStore,
    val onUpdate: (Resource<List<SearchItem>>) -> Unit
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        store.trendingItems = store.trendingItems.copyError(error.message ?: "", false)
        onUpdate(store.trendingItems)
    }
}
