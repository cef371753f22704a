package app.di2

/**
 * Builds the service-scope component over the root component.
 */
class ServiceComponentBuilder {
    private var appComponent: AppComponent? = null

    fun appComponent(component: AppComponent) = apply { appComponent = component }

    fun build(): ComponentImpl = ComponentImpl(ArticleSupplier(), checkNotNull(appComponent) { "appComponent must be set" })
}
