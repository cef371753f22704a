/*
 * Decides what the splash screen does next once the onboarding completion state is known. A known
 * state first updates local onboarding prefs, may post a corrected status to the server, and
 * reports a boolean through the shared completion callback. Then, for every state including
 * UNKNOWN, one ordered when picks the next step: GDPR consent, splash login, a direct destination,
 * the onboarding intro, or passing the splash. The first true condition wins.
 */
package app.startup

import app.di2.AppComponent2 as AppContext
import app.extensions.subscribeLogged
import app.purchase2.PrefsHelper
import com.evsanor.pressreader.android.oem.LoginState
import com.evsanor.pressreader.android.oem.SplashViewModel
import onboarding.CompletionState
import onboarding.OnboardingStatusController
import onboarding.StatusApi

class StartupStateHandler(
    private val controller: SplashViewModel
) : (CompletionState) -> Unit {

    override fun invoke(state: CompletionState) {
        // UNKNOWN skips the status bookkeeping and the callback but still reaches the navigation
        // step below.
        if (state != CompletionState.UNKNOWN) {
            val onboardingController = OnboardingStatusController.instance
            val prefs = AppContext.getInstance().userSettings

            var statusResponse: io.reactivex.Single<*>? = null
            var callbackValue = false

            when (state) {
                CompletionState.COMPLETED -> {
                    AppContext.getInstance().userSettings.markOnboardingPassed()
                    callbackValue = false
                }
                CompletionState.NOT_COMPLETED -> {
                    when {
                        // The server reports not completed while onboarding was passed locally, so
                        // COMPLETED is posted to bring the server in line.
                        prefs.isOnboardingPassed() -> {
                            statusResponse = StatusApi().postStatus(CompletionState.COMPLETED)
                            callbackValue = false
                        }
                        !prefs.isOnboardingExperimentOn() -> {
                            callbackValue = false
                        }
                        // With the onboarding or intro flag pending, nothing is posted and the
                        // callback gets false.
                        prefs.statePrefs.getBoolean("need_show_onboarding", false) ||
                        prefs.statePrefs.getBoolean("need_show_onboarding_intro", false) -> {
                            callbackValue = false
                        }
                        else -> {
                            callbackValue = true
                            statusResponse = StatusApi().postStatus(CompletionState.CANCELLED_OR_ABORTED)
                        }
                    }
                }
                CompletionState.CANCELLED_OR_ABORTED -> {
                    val currentPrefs = AppContext.getInstance().userSettings
                    // Cancellation always disables onboarding and updates banner dates. It then
                    // posts COMPLETED only if onboarding had already been passed.
                    currentPrefs.disableOnboarding()
                    currentPrefs.updateBannerDates()
                    if (prefs.isOnboardingPassed()) {
                        statusResponse = StatusApi().postStatus(CompletionState.COMPLETED)
                        callbackValue = false
                    } else {
                        callbackValue = true
                    }
                }
                else -> {
                    callbackValue = false
                }
            }

            if (statusResponse != null) {
                // A status request is subscribed only when one was built, using subscribeLogged,
                // and is kept in the controller's disposables.
                onboardingController.disposables.add(statusResponse.subscribeLogged())
            }
            // The callback runs for every known state. It is true only for NOT_COMPLETED with the
            // experiment on, not passed and no pending flags, and for CANCELLED_OR_ABORTED when
            // onboarding was never passed.
            onboardingController.completionCallback.invoke(callbackValue)
        }

        val serviceActive = controller.isServiceActive()
        // GDPR consent is needed only when the build shows the banner and GdprAccepted is not
        // stored. The default of false makes a fresh install need it.
        val needsGdpr = controller.appConfiguration.oemBuildParams.showGdprConsentBanner &&
                !controller.userSettings.statePrefs.getBoolean("GdprAccepted", false)

        if (serviceActive) {
            PrefsHelper.putBoolean(controller.userSettings.statePrefs, "is_splash_passed", true)
        }

        when {
            needsGdpr -> {
                controller.splashState.setValue(OnboardingStep.GDPR)
            }
            controller.isSplashRequired() || controller.shouldShowSplashLogin() -> {
                controller.markLoginShown()
            }
            !serviceActive && controller.userSettings.isOnboardingExperimentOn() &&
            !controller.appConfiguration.oemBuildParams.showSplashLogin &&
            !controller.userSettings.isOnboardingPassed() -> {
                val oemParams = controller.appConfiguration.oemBuildParams
                // For example, a free app, or one with mandatory authorization off, goes to home.
                // Sign-up is chosen only when the app is not free, isHideRegister is false and
                // authorization is mandatory.
                val destination = if (oemParams.isFreeApp || oemParams.isHideRegister || !oemParams.mandatoryAuthorization) {
                    "DESTINATION_SCREEN_HOME"
                } else {
                    "DESTINATION_SCREEN_SIGN_UP"
                }
                controller.openDestination(destination)
            }
            controller.userSettings.isOnboardingExperimentOn() &&
            controller.userSettings.statePrefs.getBoolean("need_show_onboarding_intro", false) -> {
                controller.loginState.setValue(LoginState.LoadingState())
            }
            else -> {
                controller.markSplashPassed()
            }
        }
    }
}
