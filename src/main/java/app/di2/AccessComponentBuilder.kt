/*
 * Keeps the root component until build, which wraps it with fresh modules and
 * LaunchOptions(false). Build without it throws IllegalStateException.
 */
package app.di2

import modules.ApiModule

/**
 * Builds the access component over the root component.
 */
class AccessComponentBuilder {
    private var appComponent: AppComponent? = null

    fun appComponent(component: AppComponent) = apply { appComponent = component }

    fun build(): AppComponent3 = AppComponent3(
        ApiModule(), LaunchOptions(false), AppModule(), NavigationModule(), ContextModule(),
        checkNotNull(appComponent) { "appComponent must be set" }
    )
}
