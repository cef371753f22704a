/*
 * Analytics tag events: either Empty, or a card type, card action and home tab to report.
 */
package homefeed

import app.analytics4.AnalyticsTracker
import app.contract.TagContract

sealed interface TrackEvent : TagContract {

    object Empty : TrackEvent

    data class OnTrackAnalyticsEvent(
        val card: AnalyticsTracker.CardType,
        val action: AnalyticsTracker.CardAction,
        val context: AnalyticsTracker.HomeTab,
    ) : TrackEvent

}
