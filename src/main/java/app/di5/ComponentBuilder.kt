package app.di5

import app.di2.AppComponent

/**
 * Builds the di5 component over the root component.
 */
class ComponentBuilder {
    private var appComponent: AppComponent? = null

    fun appComponent(component: AppComponent) = apply { appComponent = component }

    fun build(): ComponentImpl = ComponentImpl(checkNotNull(appComponent) { "appComponent must be set" })
}
