/*
 * Calls the provider and casts its result to ViewModelStoreOwner; other types throw
 * ClassCastException.
 */
package app.purchase

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(private val provider: () -> Any) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return provider() as ViewModelStoreOwner
    }
}
