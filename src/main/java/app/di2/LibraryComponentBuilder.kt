/*
 * Keeps the root component until build, which pairs it with new settings and experiment suppliers.
 * Each build makes a new component, and build without the root component throws
 * IllegalStateException.
 */
package app.di2

import app.di3.ExperimentSupplier
import app.di3.SettingsSupplier

/**
 * Builds the library presenter component over the root component.
 */
class LibraryComponentBuilder {
    private var appComponent: AppComponent? = null

    fun appComponent(component: AppComponent) = apply { appComponent = component }

    fun build(): LibraryPresenterComponent = LibraryPresenterComponent(
        SettingsSupplier(), ExperimentSupplier(), checkNotNull(appComponent) { "appComponent must be set" }
    )
}
