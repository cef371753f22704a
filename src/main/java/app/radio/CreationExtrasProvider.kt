/*
 * Returns the owner's default creation extras when it has a default factory, otherwise an empty
 * set, resolving the lazy owner only when invoked.
 */
package app.radio

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(private val owner: Lazy<ViewModelStoreOwner>) :
    () -> Any {
    override fun invoke(): Any {
        val storeOwner = owner.value
        return (if (storeOwner is HasDefaultViewModelProviderFactory)
            storeOwner.defaultViewModelCreationExtras
        else
            null) ?: CreationExtras.Empty
    }
}
