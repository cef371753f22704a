/*
 * Action whose kind 0 ends the settings loading event and refreshes the settings, and whose other
 * kinds start the auth flow from an onboarding fragment.
 */
package app.account

import app.listeners.IdleTimeoutActivity
import auth.AuthFlow
import auth.AuthOptions
import navigation.PageController
import app.onboarding2.OnboardingFragment

class RunnableTask(@JvmField val target: Any, @JvmField val kind: Int) : io.reactivex.functions.Action {
    override fun run() {
        when (kind) {
            0 -> with(target as SettingsViewModel) {
                setEvent(SettingsEvent.Loading(false))
                refresh()
            }
            else -> with(target as OnboardingFragment) {
                val baseActivity = PageController.toBaseActivity(activity) as IdleTimeoutActivity
                val builder = AuthOptions.Builder(model.source)
                // The flow skips its welcome step and closes when complete, after which the
                // onboarding fragment finishes too.
                builder.skipWelcome = true
                builder.closeOnComplete = true
                AuthFlow.start(baseActivity, builder) { finish() }
            }
        }
    }
}
