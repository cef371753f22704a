/*
 * Reports the "issue.download" event for the held issue to whichever ProfileTracker it is invoked
 * with.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import app.article5.Issue

internal class IssueDownloadTrackAction(private val issue: Issue) : Function1<ProfileTracker, kotlin.Unit> {
    override fun invoke(profileTracker: ProfileTracker) {
        profileTracker.trackEvent("issue.download", issue, null)
    }
}
