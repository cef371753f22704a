/*
 * Replaces the store's items with a copy carrying the new history list, then reports it.
 */
package app.catalog3

import app.search.HistoryItem
import app.ui4.Resource

class ListUpdater(
    val store: ItemStore,
    val onUpdate: (Resource<List<HistoryItem>>) -> Unit
) : Function1<List<HistoryItem>, Unit> {
    override fun invoke(list: List<HistoryItem>) {
        store.items = store.items.copySuccess(list)
        // Runs after the assignment, so the callback receives the updated store value.
        onUpdate(store.items)
    }
}
