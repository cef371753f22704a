/*
 * Sends the "issue.open" event for its issue, with no custom parameter, to the ProfileTracker it
 * receives.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import app.article5.Issue

internal class IssueOpenTrackAction(private val issue: Issue) : Function1<ProfileTracker, kotlin.Unit> {
    override fun invoke(profileTracker: ProfileTracker) {
        profileTracker.trackEvent("issue.open", issue, null)
    }
}
