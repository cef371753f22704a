/*
 * Keeps onboarding completion in step between local settings and the server. One eagerly created
 * instance subscribes at construction to ServicePair events on the main thread, so fetched
 * statuses flow through OnResultListener and StatusSaver into applyStatus. updateStatus goes the
 * other way, posting a status derived from settings. Its own subscriptions go into disposables,
 * and completionCallback, a no-op until set, receives the survey outcome.
 */
package onboarding

import app.di2.AppComponent2 as AppContext
import com.evsanor.pressreader.android.core.Service
import app.rx2.EventBus
import app.events.ServicePair
import app.extensions.subscribeLogged

internal class OnboardingStatusController {

    companion object {
        private var _instance: OnboardingStatusController? = OnboardingStatusController()

        val instance: OnboardingStatusController
            get() = _instance ?: throw Exception("OnboardingStatusController: _instance is null")
    }

    val disposables = io.reactivex.disposables.CompositeDisposable()
    var completionCallback: ((hasTakenSurvey: Boolean) -> Unit) = NoOpBooleanCallback

    init {
        disposables.add(EventBus.instance
            .ofType(ServicePair::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(OnResultListener(this)))
    }

    fun fetchStatus(service: Service?,
                    disposable: io.reactivex.disposables.CompositeDisposable,
                    completion: (onboardingStatus: CompletionState) -> Unit) {
        // A null service skips the network and reports UNKNOWN to the completion synchronously.
        if (service != null) {
            // The status is fetched for the passed service, not the default one.
            val request = StatusApi().fetchStatus(service)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            // Success reaches the caller's completion and errors are logged; adding the observer
            // to the caller's container lets its owner cancel the request.
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver<CompletionState>(CompletionWrapper(completion), ErrorLogger)
            request.subscribe(observer)
            disposable.add(observer)
        } else
            completion(CompletionState.UNKNOWN)
    }

    fun updateStatus(hasTakenSurvey: Boolean) {
        // Settings take priority: passed onboarding posts COMPLETED, else a taken survey posts
        // CANCELLED_OR_ABORTED; UNKNOWN is never posted.
        val status = when {
            AppContext.getInstance().userSettings.isOnboardingPassed() -> CompletionState.COMPLETED
            hasTakenSurvey -> CompletionState.CANCELLED_OR_ABORTED
            else -> CompletionState.UNKNOWN
        }

        if(status != CompletionState.UNKNOWN) {
            disposables.add(StatusApi().postStatus(status).subscribeLogged())
        }

        // The callback fires only when the survey was taken, so here it always receives true.
        if (hasTakenSurvey) {
            completionCallback(hasTakenSurvey)
        }
    }

    fun applyStatus(status: CompletionState) {
        if (status == CompletionState.COMPLETED) {
            // The user passed onboarding, mark it as such
            AppContext.getInstance().userSettings.markOnboardingPassed()
        } else {
            // Any status other than COMPLETED, UNKNOWN included, clears local onboarding state and
            // restores the defaults.
            val userSettings = AppContext.getInstance().userSettings
            userSettings.resetOnboarding()
            userSettings.preferences.edit().putBoolean("is_onboarding_passed", false).apply()
            userSettings.initOnboardingDefaults()
        }
        // Reports true only for CANCELLED_OR_ABORTED; COMPLETED and UNKNOWN report false.
        completionCallback(status == CompletionState.CANCELLED_OR_ABORTED)
    }
}
