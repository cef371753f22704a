/*
 * Handles an onboarding result only when consume() returns non-null, and acts only on Finish
 * results. It may route to a screen through the app-wide router, then finishes the host with a
 * status code and an intent that carries the destination string.
 */
package catalog.ui

import android.app.Activity
import android.content.Intent
import app.di2.AppComponent2
import app.onboarding.OnboardingResult
import app.publications3.PublicationsFragment

internal class DestinationNavigationFunction(private val host: PublicationsFragment) : (OnboardingResult) -> Unit {
    override fun invoke(result: OnboardingResult) {
        if (result.consume() != null) {
            if (result is OnboardingResult.Finish) {
                val destinationScreen = result.destination
                val isSkipped = result.skipped
                val router = host.mainRouter
                val mainRouter = AppComponent2.instance.router
                // Routing needs the host's own router. Without it, navigation is skipped, but the
                // host is still finished below.
                if (router != null) {
                    // LOCAL_STORE opens home and HOME opens top news. Any other destination is not
                    // routed here.
                    when (destinationScreen) {
                        "DESTINATION_SCREEN_LOCAL_STORE" -> mainRouter.openHome(router)
                        "DESTINATION_SCREEN_HOME" -> mainRouter.openTopNews(router)
                    }
                }
                // Example: BACK gives 0; any other destination gives 2 when skipped and RESULT_OK
                // when not.
                val status = when (destinationScreen) {
                    "DESTINATION_SCREEN_BACK" -> 0
                    else -> if (isSkipped) 2 else Activity.RESULT_OK
                }
                val i = Intent()
                i.putExtra("DESTINATION_SCREEN_KEY", destinationScreen)
                host.finishWithTargetController(status, i)
                if (status == Activity.RESULT_OK) {
                    host.activityAsBase
                }
            }
        }
    }
}
