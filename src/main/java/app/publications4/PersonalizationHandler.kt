/*
 * Reacts to a personalization event by marking the hub view model personalized, posting true to
 * personalizationCompleted and tracking a completion event for the publications screen. Before the
 * view model is personalized, this happens only if user settings report the local store
 * destination screen. Once it is personalized, every later event repeats the post and the
 * tracking.
 */
package app.publications4

import analytics.Analytics
import app.AppServices
import events.PersonalizationEvent

class PersonalizationHandler(
    private val viewModel: PublicationsHubViewModel
) : Function1<PersonalizationEvent, Unit> {

    override fun invoke(event: PersonalizationEvent) {
        with(viewModel) {
            if (!isPersonalized) {
                val screenName = "DESTINATION_SCREEN_LOCAL_STORE"
                val condition = AppServices.instance().userSettings().hasScreen(screenName)
                if (condition) {
                    isPersonalized = true
                    // postValue lets the event be handled on any thread.
                    personalizationCompleted.postValue(true)
                    analytics.track(
                        Analytics.Event.PersonalizationCompleted,
                        Analytics.State.Presented,
                        Analytics.Screen.Publications
                    )
                }
            } else {
                isPersonalized = true
                personalizationCompleted.postValue(true)
                analytics.track(
                    Analytics.Event.PersonalizationCompleted,
                    Analytics.State.Presented,
                    Analytics.Screen.Publications
                )
            }
        }
    }
}
