package app.publications.catalog

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The view model store of an owner that is resolved lazily, as the fragment view model lazies ask
 * for it; name is the owner expression named when the owner is not a ViewModelStoreOwner.
 */
object ViewModelStores {
    @JvmStatic
    fun viewModelStoreOf(owner: Lazy<*>, name: String): ViewModelStore =
        (owner.value as? ViewModelStoreOwner ?: throw IllegalStateException("$name: no ViewModelStoreOwner")).viewModelStore
}
