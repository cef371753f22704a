/*
 * Supplies ViewModel creation extras from a lazily resolved owner on each invoke, reading its
 * default extras when it implements HasDefaultViewModelProviderFactory and falling back to
 * CreationExtras.Empty otherwise.
 */
package app.purchase

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(private val lazy: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val owner = lazy.value
        val defaultOwner = if (owner is HasDefaultViewModelProviderFactory) owner else null
        return defaultOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
