/*
 * Stores a loaded keyword list in the shared store as a success resource, then passes that same
 * resource to onUpdate.
 */
package app.catalog3

import app.search.HistoryItem
import app.ui4.Resource
import io.reactivex.functions.Consumer

class KeywordsLoadedHandler(
    val store: ItemStore,
    val onUpdate: (Resource<List<HistoryItem>>) -> Unit
) : Consumer<List<HistoryItem>> {
    override fun accept(list: List<HistoryItem>) {
        store.keywordsResource = Resource.SuccessResource(list, false)
        onUpdate(store.keywordsResource)
    }
}
