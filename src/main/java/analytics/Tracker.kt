package analytics

import app.analytics4.AnalyticsTracker

/**
 * One entry of the start parameters' tracker list: AppBootstrap creates its tracker once and adds
 * it to the app's composite tracker.
 */
fun interface Tracker {
    fun create(): AnalyticsTracker
}
