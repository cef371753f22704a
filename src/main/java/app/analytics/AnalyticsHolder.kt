package app.analytics

import app.di2.AppComponent

/**
 * The analytics component: the root component it was built over, kept in [Holder] for callers
 * that cannot take injection.
 */
class AnalyticsHolder(val component: AppComponent) {
    object Holder {
        var instance: AnalyticsHolder? = null
    }
}
