package homefeed

import app.analytics4.CompositeAnalyticsTracker
import app.config2.AppConfig
import app.config2.AppPreferences
import app.contract.BaseViewModel

/**
 * The home feed's view model: holds the service state the feed shows and records the card
 * analytics events the screen sends.
 */
class HomeFeedPresenter(
    val appConfiguration: AppConfig,
    val userSettings: AppPreferences,
    val analytics: CompositeAnalyticsTracker
) : BaseViewModel<TrackEvent, ServiceEvent, TokenEvent>() {

    override fun createInitialState(): ServiceEvent = ServiceEvent.Idle

    override fun handleAction(action: TrackEvent) {
        when (action) {
            is TrackEvent.OnTrackAnalyticsEvent -> analytics.trackCardInteraction(action.card, action.action, action.context)
            TrackEvent.Empty -> Unit
        }
    }
}
