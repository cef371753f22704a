/*
 * Reads the owner's default CreationExtras when called, forcing ownerLazy then. The owner must be
 * a ViewModelStoreOwner, and one without a default factory yields CreationExtras.Empty.
 */
package app.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultExtrasSupplier (private val ownerLazy: Lazy<*>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extra = ((ownerLazy.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        return extra ?: CreationExtras.Empty
    }
}
