/*
 * Puts SearchItem.EndItem ahead of a result list, stores the combined list as the owner's loading
 * search resource, and reports it through onUpdate.
 */
package app.catalog3

import app.catalog.SearchItem
import app.ui4.Resource

class PrependAllItem(val owner: ItemStore, val onUpdate: (Resource<List<SearchItem>>) -> Unit) : (List<SearchItem>?) -> Unit {
    override fun invoke(list: List<SearchItem>?) {
        val items = mutableListOf<SearchItem>(SearchItem.EndItem)
        items.addAll(1, list!!)
        owner.searchResource = owner.searchResource.copyLoading(items)
        onUpdate(owner.searchResource)
    }
}
