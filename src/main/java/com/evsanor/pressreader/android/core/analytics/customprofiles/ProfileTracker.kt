/*
 * Fills an analytics profile's per-event path template from a placeholder map and hands the result
 * to the profile's tracker.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import app.article5.Issue
import app.text.TemplateFormatter
import java.text.SimpleDateFormat
import java.util.LinkedHashMap
import java.util.Locale

class ProfileTracker(val profile: AnalyticsProfile) {
    private var tracker: EventTracker?

    private val params: LinkedHashMap<String, String?> =
        linkedMapOf("{trackerId}" to profile.trackerID)

    init {
        // Type 1 or 2 selects a tracker; other types leave it null, so trackEvent does nothing.
        tracker = when (profile.type) {
            1 -> FirebaseEventTracker(profile)
            2 -> CookieEventTracker()
            else -> null
        }
    }

    fun trackEvent(eventName: String, issue: Issue?, customParam: Pair<String, String>?) {
        if (tracker == null) {
            return
        }

        // Event names without a configured path return silently.
        val path = profile.config?.events?.get(eventName) ?: return

        // The map persists across calls, so {cid}, {date} and custom keys from earlier events stay
        // until overwritten.
        if (issue != null) {
            params["{cid}"] = issue.cid
            val calendar = SimpleDateFormat("yyyyMMdd", Locale.US)
            params["{date}"] = calendar.format(issue.date)
        }

        if (customParam != null) {
            params[customParam.first] = customParam.second
        }

        tracker!!.track(TemplateFormatter.format(path, params))
    }
}
