/*
 * Restarts onboarding in response to a settings event. It converts the event status to a
 * completion state, resets the stored onboarding flags and posts that state through StatusApi. The
 * reply goes to JsonResponseHandler, and the subscription is held in the controller's disposables.
 */
package app.startup

import app.events.SettingsEvent
import app.purchase2.PrefsHelper
import com.evsanor.pressreader.android.oem.JsonResponseHandler
import com.evsanor.pressreader.android.oem.SplashViewModel
import onboarding.CompletionState
import onboarding.StatusApi

class SessionStartHandler(
    private val controller: SplashViewModel
) : Function1<SettingsEvent, Unit> {
    override fun invoke(event: SettingsEvent) {
        val state = CompletionState.Companion.fromValue(event.status)
        val settings = controller.userSettings
        // The flags are reset before posting: the experiment state and splash-passed flags become
        // false, and the intro flag becomes true.
        PrefsHelper.putBoolean(settings.statePrefs, "show_onboarding_experiment_state", false)
        settings.statePrefs.edit().putBoolean("is_splash_passed", false).apply()
        settings.setNeedShowOnboardingIntro(true)
        // The status reply is observed on the scheduler from io.reactivex.android.schedulers.AndroidSchedulers.a() and handled by
        // JsonResponseHandler.
        controller.disposables.add(
            StatusApi().postStatus(state)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    JsonResponseHandler(controller),
                    io.reactivex.internal.functions.Functions.ON_ERROR_MISSING
                )
        )
    }
}
