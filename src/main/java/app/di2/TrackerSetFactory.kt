package app.di2

import app.analytics4.AnalyticsTracker2
import dagger.internal.Factory

class TrackerSetFactory(
    val module: ContextModule2,
    val trackerProvider: javax.inject.Provider<AnalyticsTracker2>
) : Factory<HashSet<AnalyticsTracker2>> {

    override fun get(): HashSet<AnalyticsTracker2> {
        val tracker = this.trackerProvider.get()
        // Always a one-element set holding the resolved tracker.
        return HashSet(listOf(tracker))
    }
}
