package app.analytics

import app.di2.AppComponent

/**
 * Builds the analytics component over the root component.
 */
class AnalyticsBuilder {
    private var appComponent: AppComponent? = null

    fun appComponent(component: AppComponent) = apply { appComponent = component }

    fun build(): AnalyticsHolder = AnalyticsHolder(checkNotNull(appComponent) { "appComponent must be set" })
}
