/*
 * Hands the lazy owner, unresolved, to ViewModelStores.viewModelStoreOf with a fixed label, and
 * returns the store that call gives back.
 */
package app.radio

import androidx.lifecycle.ViewModelStoreOwner
import app.publications.catalog.ViewModelStores

class ViewModelStoreProvider(private val owner: Lazy<ViewModelStoreOwner>) :
    () -> Any {
    override fun invoke(): Any {
        return ViewModelStores.viewModelStoreOf(owner, "owner.viewModelStore")
    }
}
