package app.component

/**
 * Builds the registry component over the root component.
 */
class RegistryComponentBuilder {
    private var appComponent: app.di2.AppComponent? = null

    fun appComponent(component: app.di2.AppComponent) = apply { appComponent = component }

    fun build(): AppComponent = AppComponent(checkNotNull(appComponent) { "appComponent must be set" })
}
