/*
 * Drives the splash and startup flow by publishing the current onboarding step through splashState
 * and the login or navigation outcomes through loginState. Decisions combine build flags from
 * AppConfig with flags and timestamps kept in statePrefs, so markSplashPassed and markLoginShown
 * change what the predicates return on later launches. The event-bus subscriptions made at
 * construction and each catalog load go into one CompositeDisposable, which onCleared empties.
 * Sign-in and onboarding results come back through onSignInResult and onAcceptResult. These either
 * reload entitlements or route startup again through StartupStateHandler.
 */
package com.evsanor.pressreader.android.oem

import app.auth.ServiceRegistrar
import app.rx2.EventBus
import app.analytics3.ServiceAccessor
import com.evsanor.pressreader.android.core.ServiceManager
import app.config2.AppConfig
import app.config2.AppConfig.SplashLoginFrequency
import app.config2.AppPreferences
import app.ui4.SubscriptionState
import app.events.ServicePair
import onboarding.CompletionState
import onboarding.OnboardingStatusController
import app.events.SettingsEvent
import app.startup.BiConsumerAdapter
import app.startup.ConfigCallable
import app.startup.OnboardingCheckHandler
import app.startup.OnboardingStep
import app.startup.SessionStartHandler
import app.startup.StartupStateHandler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Date

class SplashViewModel(
    val appConfiguration: AppConfig,
    val userSettings: AppPreferences,
    val serviceManager: ServiceManager,
    val deviceAuthorizationManager: ServiceRegistrar
) : ViewModel() {
    val splashState = MutableLiveData<OnboardingStep>()
    val loginState = MutableLiveData<LoginState>()
    val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * This runs on construction, and setValue requires the main thread, so the view model must be
     * created there. The first step is chosen once, from shouldShowSplash.
     */
    init {
        splashState.setValue(
            if (shouldShowSplash()) {
                OnboardingStep.Loading
            } else {
                OnboardingStep.Closed
            }
        )
        // Both bus streams are moved to the main thread because their handlers receive this view
        // model and may set its LiveData.
        disposables.add(
            EventBus.instance.ofType(ServicePair::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(OnboardingCheckHandler(this))
        )
        disposables.add(
            EventBus.instance.ofType(SettingsEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(SessionStartHandler(this))
        )
    }

    override fun onCleared() {
        // clear disposes every subscription added to disposables, including a catalog load still
        // in flight, and leaves the container usable.
        disposables.clear()
    }

    fun markSplashPassed() {
        userSettings.statePrefs.edit().putBoolean("is_splash_passed", true).apply()
        // The guard avoids notifying observers again when the step is already Closed. The passed
        // flag is saved either way.
        if (splashState.getValue() != OnboardingStep.Closed) {
            splashState.setValue(OnboardingStep.Closed)
        }
    }

    fun openDestination(destination: String) {
        loginState.setValue(LoginState.NavigateState(destination))
    }

    /**
     * Returns false at once if the default service has a registered user, if splash login is off
     * in the build, or if the stored need_to_show_splash_login flag (default true) is false.
     * Otherwise the configured frequency decides.
     */
    fun shouldShowSplashLogin(): Boolean =
        if (isServiceActive() || !appConfiguration.oemBuildParams.isSplashLoginEnabled || !userSettings.statePrefs.getBoolean(
                "need_to_show_splash_login",
                true
            )
        ) {
            false
        } else {
            when (appConfiguration.oemBuildParams.splashLoginFrequencyMode) {
                SplashLoginFrequency.EveryTime -> true
                // With an interval of 1 day the threshold is 86,400,000 ms. If the login was never
                // shown, the stored time is 0, so the difference is the whole current time and the
                // result is true.
                SplashLoginFrequency.EveryDay -> System.currentTimeMillis() - userSettings.statePrefs.getLong(
                    "last_time_splash_login_shown",
                    0
                ) >= appConfiguration.oemBuildParams.splashLoginFrequencyIntervalDays * 24 * 60 * 60 * 1000
                // Once stays true only until markLoginShown stores a nonzero time.
                SplashLoginFrequency.Once -> userSettings.statePrefs.getLong(
                    "last_time_splash_login_shown",
                    0
                ) == 0L
                SplashLoginFrequency.Never -> false
            }
        }

    /**
     * A null default service counts as inactive.
     */
    fun isServiceActive() = serviceManager.getDefault()?.isRegisteredUser() == true

    fun isSplashRequired() =
        !userSettings.statePrefs.getBoolean("is_splash_passed", false) && appConfiguration.oemBuildParams.isSplashLoginEnabled

    /**
     * The splash shows whenever the app mode leaves it enabled, or when a splash login or a
     * required first pass applies.
     */
    fun shouldShowSplash() = !appConfiguration.appMode.isSplashDisabled || shouldShowSplashLogin() || isSplashRequired()

    fun refreshContentCards(callback: (CompletionState) -> Unit) {
        if (userSettings.isOnboardingExperimentOn()) {
            val instance = ServiceAccessor.getCurrentService()
            OnboardingStatusController.instance
                .fetchStatus(instance, disposables, callback)
        } else {
            // Without the experiment, the callback runs at once and synchronously with UNKNOWN.
            callback(CompletionState.UNKNOWN)
        }
    }

    fun loadUserCatalog() {
        // Runs ConfigCallable on the io scheduler and handles the result on the main thread, where
        // setValue is allowed.
        disposables.add(
            io.reactivex.Single.fromCallable(ConfigCallable.INSTANCE)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(BiConsumerAdapter() { result, _ ->
                    val subscriptionState = result as? SubscriptionState ?: return@BiConsumerAdapter
                    // A result that is not a SubscriptionState, including null, posts nothing.
                    // With entitlements, timestamp counts the days to the first active
                    // entitlement's end date; otherwise it counts the days to expiryDate. cached
                    // is true when there are no entitlements or no access.
                    loginState.setValue(
                        LoginState.ContentState(
                            connected = subscriptionState.isExpired(),
                            timestamp = if (subscriptionState.hasEntitlements()) {
                                subscriptionState.daysUntil(
                                    Date(subscriptionState.activeEntitlements
                                        .first().endDate)
                                )
                            } else {
                                subscriptionState.daysUntil(subscriptionState.expiryDate)
                            },
                            cached = !subscriptionState.hasEntitlements() || !subscriptionState.hasAccess
                        )
                    )
                })
        )
    }

    /**
     * After the sign-in or destination screen: a sign-in reloads the user's entitlements, which
     * decide the next state; otherwise startup is routed again from the stored flags.
     */
    fun onSignInResult(signedIn: Boolean, destination: String?) {
        if (signedIn) {
            loadUserCatalog()
        } else {
            refreshContentCards(StartupStateHandler(this))
        }
    }

    /**
     * After the onboarding screen: accepted terms mark the onboarding passed before startup is
     * routed again.
     */
    fun onAcceptResult(accepted: Boolean) {
        if (accepted) {
            userSettings.markOnboardingPassed()
        }
        // This runs whether or not the terms were accepted; only the stored onboarding flag
        // differs.
        refreshContentCards(StartupStateHandler(this))
    }

    fun markLoginShown() {
        // Only the first switch to Authorization stores the time, so repeated calls do not push
        // the Once or EveryDay clock forward.
        if (splashState.getValue() != OnboardingStep.Authorization) {
            splashState.setValue(OnboardingStep.Authorization)
            userSettings.statePrefs.edit()
                .putLong("last_time_splash_login_shown", System.currentTimeMillis()).apply()
        }
    }
}
