/*
 * Click handler whose behaviour depends on the action code. Action 0 dismisses onboarding with
 * RESULT_NONE, and any other value opens payment options from a publication details screen. The
 * target is cast to the type that matches the action, so a mismatched pair throws
 * ClassCastException on click.
 */
package app.onboarding2

import android.view.View
import app.articledetails.BaseController
import app.di2.AppComponent2
import com.evsanor.pressreader.android.ui.PublicationDetailsFragment
import com.evsanor.pressreader.android.ui.ViewEffect
import onboarding.CompletionState
import onboarding.OnboardingStatusController

class FragmentClickListener(val target: BaseController, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val fragment = target as OnboardingFragment
                val appConfiguration = AppComponent2.getInstance().appConfiguration
                // When onboarding is enabled, its completion state is reset to UNKNOWN and the
                // token provider's onboarding state is reset before the screen closes.
                if (appConfiguration.onboardingSettings.enabled) {
                    OnboardingStatusController.instance.applyStatus(CompletionState.UNKNOWN)
                    AppComponent2.getInstance().tokenProvider.resetOnboarding()
                }

                fragment.finishWithResult(OnboardingFragment.RESULT_NONE)
            }
            else -> {
                val publicationDetailsFragment = target as PublicationDetailsFragment
                AppComponent2.getInstance().analyticsTracker.onTabSwitch()
                // Opens all payment options after the analytics tab-switch event.
                publicationDetailsFragment.viewModel.sendEffect(ViewEffect.OpenPayment(true))
            }
        }
    }
}
