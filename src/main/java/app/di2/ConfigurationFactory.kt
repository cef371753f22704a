/*
 * Returns whatever ViewportSupplier.createViewport produces for the provided Context, typed as
 * Any.
 */
package app.di2

import android.content.Context
import dagger.internal.Factory

class ConfigurationFactory(
    val component: ViewportSupplier,
    val contextProvider: javax.inject.Provider<Context>
) : Factory<Any> {

    override fun get(): Any {
        val context = contextProvider.get()
        return component.createViewport(context)
    }
}
