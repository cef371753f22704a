/*
 * Handles a reported onboarding completion state. It first records the state in the shared
 * OnboardingStatusController, then branches on it.
 */
package app.startup

import com.evsanor.pressreader.android.oem.LoginState
import com.evsanor.pressreader.android.oem.SplashViewModel
import onboarding.CompletionState
import onboarding.OnboardingStatusController

class CompletionStateHandler(
    private val controller: SplashViewModel
) : Function1<CompletionState, Unit> {
    override fun invoke(state: CompletionState) {
        OnboardingStatusController.instance.applyStatus(state)
        when {
            // Both finished outcomes mark the splash passed; every other state, including
            // NOT_COMPLETED, sets LoginState.LoadingState.
            state == CompletionState.COMPLETED || state == CompletionState.CANCELLED_OR_ABORTED -> {
                controller.markSplashPassed()
                return
            }
            else -> {
                controller.loginState.setValue(LoginState.LoadingState())
            }
        }
    }
}
