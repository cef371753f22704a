/*
 * Records an issue open in three steps: it tells the analytics tracker, subscribes the issue's
 * profile trackers with an action and a Timber error logger, and then raises a persisted open
 * counter. Both issue!! reads throw if the NewspaperView has no issue.
 */
package app.listeners

import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.analytics.customprofiles.FunctionConsumerD
import com.evsanor.pressreader.android.core.analytics.customprofiles.IssueOpenErrorLogger
import com.evsanor.pressreader.android.core.analytics.customprofiles.IssueOpenTrackAction
import app.di2.AppComponent2
import io.reactivex.internal.functions.Functions
import timber.log.Timber
import app.purchase2.PrefsHelper
import java.util.concurrent.Callable

/**
 * Tracks an issue open: analytics, custom profiles and the issue opens counter.
 */
class IssueOpenTrackingCallable(val activity: NewspaperView) : Callable<Unit> {
    override fun call() {
        val activity = activity
        activity.analyticsTracker.trackNewspaperView(activity, activity.issue!!)

        val issue = activity.issue!!.getMetadata()
        val profiles = (activity.analyticsProfile).getIssueProfileTrackers(issue)
        val action = IssueOpenTrackAction(issue)
        val consumer = FunctionConsumerD(action, 1)
        val errorLogger = IssueOpenErrorLogger(Timber.Forest)
        val functionConsumer = FunctionConsumerD(errorLogger, 0)
        val onFailure = functionConsumer
        profiles.subscribe(consumer, onFailure, Functions.EMPTY_ACTION, Functions.emptyConsumer())

        val tracker = AppComponent2.getInstance().tokenProvider
        // The count starts at 0 when no value is stored. apply writes asynchronously, so the check
        // below uses newOpenCount rather than reading the value back.
        val openCount = tracker.statePrefs.getInt("issue_opens_count", 0)
        val newOpenCount = openCount + 1
        tracker.statePrefs.edit().putInt("issue_opens_count", newOpenCount).apply()

        // This fires only once: a stored 9 becomes 10, which calls trackRefresh and sets
        // issue_10_opens, and at 11 the flag skips it.
        if (newOpenCount >= 10 && !tracker.statePrefs.getBoolean("issue_10_opens", false)) {
            activity.analyticsTracker.trackRefresh()
            PrefsHelper.putBoolean(tracker.statePrefs, "issue_10_opens", true)
        }
    }
}
