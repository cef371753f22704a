package app.registry

import app.di2.AppComponent

/**
 * Builds the module registry component over the root component.
 */
class ModuleBuilder {
    private var appComponent: AppComponent? = null

    fun appComponent(component: AppComponent) = apply { appComponent = component }

    fun build(): ModuleRegistry = ModuleRegistry(checkNotNull(appComponent) { "appComponent must be set" })
}
