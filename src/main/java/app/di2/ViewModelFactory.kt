/*
 * Android ViewModelProvider.Factory backed by an injected map from ViewModel class to provider.
 * create looks up the exact class first, then a registered subtype, and asks that provider for the
 * instance.
 */
package app.di2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider
import logging.Logger

class ViewModelFactory constructor(
        @JvmField val viewModels: Map<Class<out ViewModel>,
                @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator = viewModels[modelClass]
        if (creator == null) {
            // Fall back to the first registered class that the requested class is assignable from
            for ((key, value) in viewModels) {
                // A key matches when it is the requested class or a subtype of it; if several keys
                // match, the map's iteration order decides which one is used.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
        try {
            // The cast is unchecked because T is erased; any exception from the provider is logged
            // and rethrown wrapped in a RuntimeException, while the unknown-class error above is
            // thrown without logging.
            return creator.get() as T
        } catch (e: Exception) {
            Logger.root.log(e)
            throw RuntimeException(e)
        }
    }
}
