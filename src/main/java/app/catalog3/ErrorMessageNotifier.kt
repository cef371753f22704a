/*
 * Records a failure on the owner's search resource, using the throwable's message or empty text,
 * and then reports it through onUpdate.
 */
package app.catalog3

import app.catalog.SearchItem
import app.ui4.Resource

class ErrorMessageNotifier(val owner: ItemStore, val onUpdate: (Resource<List<SearchItem>>) -> Unit) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        owner.searchResource = owner.searchResource.copyError(
            t.message ?: "", false
        )
        onUpdate(owner.searchResource)
    }

}
