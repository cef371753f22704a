/*
 * Gets a ViewModelStore on each call by passing the lazy owner and the label
 * "owner.viewModelStore" to ViewModelStores.viewModelStoreOf.
 */
package app.ui

import androidx.lifecycle.ViewModelStore
import app.publications.catalog.ViewModelStores

class ViewModelStoreSupplier (private val ownerLazy: Lazy<*>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ViewModelStores.viewModelStoreOf(ownerLazy, "owner.viewModelStore")
    }
}
