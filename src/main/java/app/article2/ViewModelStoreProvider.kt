/*
 * Gets the ViewModelStore for the lazy owner from ViewModelStores.viewModelStoreOf on every call,
 * passing a fixed label string.
 */
package app.article2

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.publications.catalog.ViewModelStores

class ViewModelStoreProvider(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ViewModelStores.viewModelStoreOf(owner, "owner.viewModelStore")
    }
}
