/*
 * Supplies the creation extras for a view model from a lazily resolved store owner, falling back
 * to empty extras when it has none.
 */
package app.settings2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultCreationExtrasProvider(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val storeOwner = owner.value
        // An owner without a default factory makes this cast null, so Empty is returned.
        val factoryOwner = storeOwner as? HasDefaultViewModelProviderFactory
        val extras = factoryOwner?.defaultViewModelCreationExtras
        return extras ?: CreationExtras.Empty
    }
}
