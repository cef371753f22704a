/*
 * Builds one of two dependencies, chosen by the constructor used. The two-provider constructor
 * yields a BundlesViewModel from a Context and a ServiceSubscriptionCache. The module constructor
 * yields a MirovikManager from a HotspotManager.
 */
package app.bundles

import android.content.Context
import app.account4.ServiceSubscriptionCache
import app.di2.ContextModule
import app.factory2.MirovikManager
import app.settings3.HotspotManager
import dagger.internal.Factory
import javax.inject.Provider

class ServiceProvider : Factory<Any> {

    // Selects which dependency this factory builds: 0 for the view model, 1 for the mirovik manager
    private val kind: Int

    private val primary: Provider<out Any>

    /**
     * Holds a Provider when kind is 0 and a ContextModule when kind is 1, so get casts it to match
     * kind.
     */
    private val secondary: Any

    constructor(
        primary: Provider<out Any>,
        secondary: Provider<out Any>
    ) {
        kind = 0
        this.primary = primary
        this.secondary = secondary
    }

    constructor(
        contextModule: ContextModule,
        hotspotControllerProvider: Provider<out Any>
    ) {
        kind = 1
        primary = hotspotControllerProvider
        secondary = contextModule
    }

    /**
     * Each call builds a new instance from the providers' current values; any kind other than 0
     * takes the manager branch.
     */
    override fun get(): Any = when (kind) {
        0 -> {
            BundlesViewModel(primary.get() as Context, (secondary as Provider<*>).get() as ServiceSubscriptionCache)
        }
        else -> (secondary as ContextModule).let { contextModule ->
            contextModule.let {
                MirovikManager(primary.get() as HotspotManager)
            }
        }
    }
}
