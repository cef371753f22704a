/*
 * Keeps a BehaviorSubject that says whether auto-translation is available, and keeps the view
 * modes that allow it in the repository's typeEnabledMap. The constructor seeds the subject with
 * false. It subscribes to mirovik status, reachability and three event-bus event types, and each
 * of these leads to syncState or updateAutoTranslation. syncState first loads a missing
 * subscription for the current service, so the trial check can see it, then calls
 * updateAutoTranslation. That method computes the flag, emits it only when it changes and rewrites
 * both view-mode entries.
 */
package app.article

import app.api.SubscriptionQueries
import app.config2.AppConfig
import app.events.ServicePair
import app.events.ServiceSelectedEvent
import app.rx2.EventBus
import app.settings3.HotspotManager
import app.ui4.ResultFactory
import app.ui4.SubscriptionState
import com.evsanor.pressreader.android.core.ServiceReachability

/**
 * Decides whether auto-translation is available and which view modes allow it. This is recomputed
 * on mirovik, reachability and service-selection events.
 */
class TranslationController constructor(
    val reachabilityService: ServiceReachability,
    val mirovikController: HotspotManager,
    val appConfiguration: AppConfig,
    val autoTranslationRepository: AutoTranslationManager
) {
    /**
     * The subject is seeded with false in init so that the first comparison in
     * updateAutoTranslation has a value to compare against.
     */
    val translationEnabledSubject: io.reactivex.subjects.BehaviorSubject<Boolean> = ResultFactory.newTagged("create(...)")
    /**
     * Every subscription made here goes into this container, including the pending loads started
     * by syncState, so disposing it once ends them all.
     */
    var subscriptions: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()

    init {
        translationEnabledSubject.onNext(false)

        // MirovikUpdateListener calls updateAutoTranslation when the mirovik is disabled and calls
        // syncState otherwise.
        subscriptions.add(mirovikController.observeStatus(MirovikUpdateListener(this)))
        subscriptions.add(reachabilityService.subscribe(ListLoadedConsumer(this)))
        // Bus events are moved to the main thread before syncState runs, so these paths update the
        // subject and the map there.
        subscriptions.add(
            EventBus.instance.ofType(ServiceSelectedEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    syncState()
                }, { })
        )



        subscriptions.add(
            EventBus.instance.ofType(ServicePair::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ it: ServicePair ->
                    syncState()
                }, { throwable ->

                })
        )

        subscriptions.add(
            EventBus.instance.ofType(PlaceholderHolder::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    syncState()
                }, { })
        )
    }

    fun updateAutoTranslation() {
        val autoTranslationEnabled: Boolean = when {
            // The first matching branch wins. An active reachable service turns the feature off
            // before the mirovik or flags are considered.
            reachabilityService.hasActiveReachable() -> false

            // With the mirovik disabled, the feature flag alone decides.
            mirovikController.isHotspotDisabled() -> appConfiguration.featureFlags.autoTranslate

            // Depends on a registered user or a trial subscription
            appConfiguration.featureFlags.autoTranslate -> {
                // With the flag on, a trial subscription is enough even when appMode is off, while
                // a registered user also needs appMode enabled. With no current service and no
                // subscription, the result is false.
                val service = app.analytics3.ServiceAccessor.getCurrentService()
                val subscription = service?.subscription

                ((appConfiguration.appMode.enabled && service != null && service.isRegisteredUser()) ||
                        (subscription != null && subscription.trial))
            }

            else -> false
        }

        // Emitting only on change keeps repeated syncs from notifying observers again with the
        // same value.
        if (translationEnabledSubject.getValue() != autoTranslationEnabled) {
            translationEnabledSubject.onNext(autoTranslationEnabled)
        }

        if (autoTranslationEnabled) {
            // Bit 1 of the flags enables the text view and bit 2 enables article details, so flags
            // 3 enables both and flags 2 enables article details only.
            val textViewAutoTranslation = (autoTranslationRepository.appConfiguration.featureFlags.flags and 1) == 1
            val articleDetailsAutoTranslation = (autoTranslationRepository.appConfiguration.featureFlags.flags and 2) == 2

            autoTranslationRepository.typeEnabledMap[ViewMode.ARTICLE_DETAILS] =
                articleDetailsAutoTranslation

            autoTranslationRepository.typeEnabledMap[ViewMode.TEXT_VIEW] =
                textViewAutoTranslation
        } else {
            // When the feature is unavailable both modes are set to false, so the popup switch,
            // which checks typeEnabledMap, starts unchecked.
            autoTranslationRepository.typeEnabledMap[ViewMode.ARTICLE_DETAILS] = false

            autoTranslationRepository.typeEnabledMap[ViewMode.TEXT_VIEW] = false
        }
    }

    fun syncState() {
        val current = app.analytics3.ServiceAccessor.getCurrentService()

        // A current service without a subscription has it loaded first. The recompute runs on the
        // main thread only if a value arrives, so an empty result leaves the state as it was.
        if (current != null && current.subscription == null) {
            val observer = io.reactivex.internal.operators.maybe.MaybeCallbackObserver<SubscriptionState>({ it: SubscriptionState? ->
                if (it != null) {
                    updateAutoTranslation()
                }
            }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION)
            io.reactivex.internal.operators.maybe.MaybeObserveOn(
                SubscriptionQueries.subscriptionSource(current), io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            ).subscribe(observer)
            // Adding the observer ties the pending load to subscriptions, so disposing them also
            // cancels the load.
            subscriptions.add(observer)
        } else {
            // When there is no current service, or its subscription is already present, the
            // recompute runs at once.
            updateAutoTranslation()
        }
    }

}
