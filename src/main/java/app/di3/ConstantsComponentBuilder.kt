/*
 * Keeps the root component until build, which adds fresh PDF, experiment and settings suppliers.
 * Building before appComponent is set throws IllegalStateException.
 */
package app.di3

import app.di2.AppComponent

/**
 * Builds the constants component over the root component.
 */
class ConstantsComponentBuilder {
    private var appComponent: AppComponent? = null

    fun appComponent(component: AppComponent) = apply { appComponent = component }

    fun build(): AppComponentImpl = AppComponentImpl(
        PdfServiceSupplier(), ExperimentSupplier(), SettingsSupplier(), checkNotNull(appComponent) { "appComponent must be set" }
    )
}
