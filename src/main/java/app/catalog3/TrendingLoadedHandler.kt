/*
 * Stores a loaded trending list in the shared store as a success resource, then passes that same
 * resource to onUpdate.
 */
package app.catalog3

import app.catalog.SearchItem
import app.ui4.Resource
import io.reactivex.functions.Consumer

class TrendingLoadedHandler(
    val store: ItemStore,
    val onUpdate: (Resource<List<SearchItem>>) -> Unit
) : Consumer<List<SearchItem>> {
    override fun accept(list: List<SearchItem>) {
        store.trendingItems = Resource.SuccessResource(list, false)
        onUpdate(store.trendingItems)
    }
}
