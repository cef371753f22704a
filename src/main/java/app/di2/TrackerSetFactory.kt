/*
 * Wraps the one provided AnalyticsTrackerImpl in a new single-element HashSet on each get().
 */
package app.di2

import app.analytics4.AnalyticsTrackerImpl
import dagger.internal.Factory

class TrackerSetFactory(
    val module: ContextModule2,
    val trackerProvider: javax.inject.Provider<AnalyticsTrackerImpl>
) : Factory<HashSet<AnalyticsTrackerImpl>> {

    override fun get(): HashSet<AnalyticsTrackerImpl> {
        val tracker = this.trackerProvider.get()
        return HashSet(listOf(tracker))
    }
}
