/*
 * On each ServicePair event, marks the splash login shown if shouldShowSplashLogin() is true. The
 * pair's contents are never read.
 */
package app.startup

import app.events.ServicePair
import com.evsanor.pressreader.android.oem.SplashViewModel

class OnboardingCheckHandler(
    private val controller: SplashViewModel
) : (ServicePair) -> Unit {
    override fun invoke(pair: ServicePair) {
        if (controller.shouldShowSplashLogin()) {
            controller.markLoginShown()
        }
    }
}
