/*
 * Observes login states and opens the matching screen through main.navigationController, hosting
 * it on main.dialogRouterFragment. Each state object is flagged as consumed before dispatch, so
 * delivering the same object again does nothing. When a dialog fragment is already active, several
 * branches pass -1 as the request code and make that dialog the target of the new fragment
 * instead.
 */
package app.startup

import android.os.Bundle
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.oem.LoginState
import com.evsanor.pressreader.android.oem.Main
import app.mylibrary.FreeTrialExpiredFragment
import app.onboarding2.OnboardingFragment

class DestinationRouter(
    private val main: Main
) : (LoginState?) -> Unit {

    override fun invoke(loginState: LoginState?) {
        // A null state is ignored. Because consumed is set before the when, it is also set for a
        // subtype that no branch matches.
        val state = loginState ?: return
        // Each state is handled only once.
        if (state.consumed) return
        state.consumed = true

        when {
            state is LoginState.BooleanState -> {
                val extras = Bundle()
                extras.putBoolean("is_user_signing_up", true)
                extras.putBoolean("show_skip_button", state.enabled)
                // If either the feature flag or the web-registration build parameter is true, the
                // dialog is opened; the registration screen opens only when both are false.
                if (main.appConfiguration.featureFlags.dialogRegistration ||
                    main.appConfiguration.oemBuildParams.useWebRegistration
                ) {
                    main.navigationController.openDialog(main.dialogRouterFragment, extras, main.signInRequestCode)
                } else {
                    main.navigationController.openRegistration(main.dialogRouterFragment, extras, main.signInRequestCode)
                }
            }
            state is LoginState.AuthorizedState -> {
                main.appTracker.onArticleOpened(main)
                main.navigationController.openIssuesForResult(main.dialogRouterFragment, main.updateRequestCode)
            }
            state is LoginState.NavigateState -> {
                val dialog = main.getActiveDialogFragment()
                // With no active dialog the destination request code is used; otherwise -1 is
                // passed, and the dialog becomes the target through setTargetBaseFragment below.
                val code = if (dialog == null) main.destinationRequestCode else -1
                val extras = Bundle()
                extras.putString("DESTINATION_SCREEN_KEY", state.destination)
                val controller = main.navigationController.openRoute(main.dialogRouterFragment, extras, code)
                controller.setTargetBaseFragment(dialog)
            }
            state is LoginState.LoadingState -> {
                val dialog = main.getActiveDialogFragment()
                val code = if (dialog == null) main.dialogRequestCode else -1
                // The intro flag is cleared before onboarding opens, so it reads false from this
                // point on.
                main.settingsRepository.setNeedShowOnboardingIntro(false)
                val extras = Bundle()
                val onboarding = main.navigationController.openOnboarding(main.dialogRouterFragment, extras, code)
                // Only an OnboardingFragment gets main as its callback; any other returned
                // fragment still has its target set.
                if (onboarding is OnboardingFragment) {
                    onboarding.callback = main
                }
                onboarding.setTargetBaseFragment(dialog)
            }
            state is LoginState.ErrorState -> {
                // Shows a long snackbar on main_root_view whose Restart action calls
                // main.newOnboarding().
                val view = main.findViewById<View>(R.id.main_root_view)
                val snack = Snackbar.make(view, "Onboarding reenabled", Snackbar.LENGTH_LONG)
                snack.setAction("Restart") { main.newOnboarding() }
                snack.show()
            }
            state is LoginState.ContentState -> {
                // A cached state only calls onShown. Otherwise the free-trial-expired screen
                // opens, with connected passed as the expired flag and timestamp passed under the
                // days-left key.
                if (state.cached) {
                    main.onShown()
                } else {
                    val extras = Bundle()
                    extras.putBoolean("IS_FREE_TRIAL_EXPIRED", state.connected)
                    extras.putLong("DAYS_LEFT_ON_FREE_TRIAL", state.timestamp)
                    val dialog = main.getActiveDialogFragment()
                    val code = if (dialog == null) main.purchaseRequestCode else -1
                    val controller = main.navigationController.openFreeTrialExpiredFragment(main.dialogRouterFragment, extras, code)
                    if (controller is FreeTrialExpiredFragment) {
                        controller.argsHolder = main
                    }
                    controller.setTargetBaseFragment(dialog)
                }
            }
            state is LoginState.ClosedState -> {
                // Payment options open with null extras and no request code.
                main.navigationController.openPaymentOptions(main.dialogRouterFragment, null)
            }
        }
    }
}
