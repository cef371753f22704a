/*
 * Drives a service menu screen: screen actions become MenuEvent effects, and the chosen service is
 * kept in the mutable service field that later actions read. Construction subscribes to verified
 * ServicePair events on the event bus and to reachability updates, keeping both in disposables
 * until onCleared. OnServiceSelected or a bus event must set service before OnClose,
 * OnSettingsOpened or OnDismissConfirmed act on it. OnSettingsOpened sends a DELETE for the
 * current account, then runs ServiceSyncTask and RefreshTask. refreshState either requests a
 * refresh or clears the selection and goes back, depending on whether the manager has unactivated
 * entries.
 */
package accounts

import androidx.lifecycle.viewModelScope
import app.account4.AccountManager
import app.analytics4.CompositeAnalyticsTracker
import app.api.TrialEligibilityRepository
import app.auth.ServiceRegistrar
import app.contract.BaseViewModel
import app.contract.TagContract
import app.contract.ViewState
import app.di2.AppComponent2 as AppContext
import app.events.ServicePair
import app.extensions.addTo
import app.rx2.EventBus
import app.settings3.HotspotManager
import io.reactivex.internal.functions.Functions
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.operators.completable.CompletableAndThenCompletable
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.internal.operators.flowable.FlowableFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class ServicePresenter(
    serviceReachability: ServiceReachability,
    trialEligibilityService: TrialEligibilityRepository,
    analyticsTracker: CompositeAnalyticsTracker,
    deviceAuthorizationManager: ServiceRegistrar,
    socialSignInManager: AccountManager
) : BaseViewModel<TagContract, ViewState, MenuEvent>() {
    /**
     * Holds the bus, reachability and deletion subscriptions, and all of them are disposed
     * together in onCleared.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    val analyticsTracker: CompositeAnalyticsTracker
    val deviceAuthorizationManager: ServiceRegistrar
    val socialSignInManager: AccountManager

    /**
     * Resolved from the app-wide component only on first use, so constructing the presenter does
     * not touch the hotspot controller.
     */
    private val hotspotManagerLazy: Lazy<HotspotManager> = lazy {AppContext.getInstance().getHotspotController()}
    /**
     * Looked up on the first read of accountManager, and every later read returns the same
     * instance.
     */
    private val serviceManagerLazy: Lazy<ServiceManager> = lazy {AppContext.getInstance().getServiceManager()}

    public override fun createInitialState(): ViewState = EmptyCallback.INSTANCE

    /**
     * The current selection. Selection and bus events set it, while retry, dismiss and
     * refreshState clear it. ServiceSyncTask reads it through the owner.
     */
    var service: Service? = null

    init {
        this.analyticsTracker = analyticsTracker
        this.deviceAuthorizationManager = deviceAuthorizationManager
        this.socialSignInManager = socialSignInManager

        // Pick up verified services posted on the event bus
        val subscribe: Disposable = FlowableFilter(
            EventBus.instance.ofType(ServicePair::class.java),
            io.reactivex.functions.Predicate { event: ServicePair -> event.service.verified }
        ).subscribe(
            Function1Consumer({ z: Any? -> refreshService(z as ServicePair) }, 0)
        )
        // Registered so the bus subscription ends when the presenter is cleared.
        disposables.addTo(subscribe)

        // Reload the menu whenever service reachability changes
        val consumer = ValueDispatcher(this, 0)
        // subscribe locks the update stream, so the stale-check refresh and the subscription are
        // atomic; updates arrive on the main thread.
        val serviceRefresher: Disposable = serviceReachability.subscribe(object : ServiceReachability.Listener {
            // Each reachability list goes to ValueDispatcher kind 0, which ignores its contents
            // and emits ReloadMenu.
            override fun accept(t: List<Service>) = consumer.accept(t)
        })
        disposables.addTo(serviceRefresher)
        // The refresh is requested only after the listener is registered, so its result has a
        // subscriber to reach.
        serviceReachability.requestRefresh()

        this.analyticsTracker.trackBackPressed()
    }

    override fun handleAction(action: TagContract) {
        when (action) {
            is ScreenEvent.OnServiceSelected -> {
                val info: Service? = action.service
                // A missing service, or an id the manager no longer finds, asks the screen to
                // refresh instead of opening details, and the current selection is left unchanged.
                if (info == null || accountManager.getById(info.serviceId) == null) {
                    sendEffect(MenuEvent.OnRefreshRequested)
                } else {
                    this.service = info
                    sendEffect(MenuEvent.OnDetailsOpen(info.serviceId))
                }
            }
            ScreenEvent.OnCancelled -> {
                // Cancelling emits an effect only while a service is selected; otherwise nothing
                // happens.
                if (this.service != null) {
                    sendEffect(MenuEvent.OnNothing)
                }
            }
            ScreenEvent.OnDismissConfirmed -> {
                // The selection is captured first, because refreshState and the next line may null
                // the field while the unsubscribe still needs it.
                val service = this@ServicePresenter.service
                refreshState()
                this@ServicePresenter.service = null
                // The unsubscribe runs on the IO dispatcher inside viewModelScope, so it is
                // cancelled if the presenter is cleared before it finishes.
                viewModelScope.launch (Dispatchers.IO){
                    this@ServicePresenter.socialSignInManager.unsubscribe(service)
                }
            }
            ScreenEvent.OnRetry -> this.service = null
            ScreenEvent.OnSettingsOpened -> {
                val service = this.service
                // The request uses the selection at the time of the action, while ServiceSyncTask
                // rereads owner.service when the delete completes.
                val request = ApiRequest(service, "v1/accounts/current").delete()
                // The sync task runs only after the delete succeeds, and an error skips both it
                // and the completion callback. Loading is shown on subscribe and hidden in
                // doFinally, so it is cleared on success, error or disposal.
                val deletion = CompletableAndThenCompletable(
                    CompletableFromSingle(request),
                    CompletableFromAction(ServiceSyncTask(this@ServicePresenter))
                )
                    .doOnSubscribe(
                        ConsumerAdapter({ _: Any? -> sendEffect(MenuEvent.LoadingEffect(true)) }, 0)
                    )
                    .doFinally { sendEffect(MenuEvent.LoadingEffect(false)) }
                // RefreshTask calls refreshState only when the whole chain completes.
                val observer = CallbackCompletableObserver(RefreshTask(this@ServicePresenter))
                deletion.subscribe(observer)
                // Kept in disposables so clearing the presenter disposes a request that is still
                // in flight.
                disposables.addTo(observer)
            }

            ScreenEvent.OnOkPressed -> {
                analyticsTracker.trackNotificationsToggle(false)
            }
            ScreenEvent.OnClose -> {
                val service = this.service
                if (service != null) {
                    // Sends whether the selection is a device account, plus its display name, to
                    // the deauthorize effect. Nothing is sent when there is no selection.
                    sendEffect(MenuEvent.OnDeauthorize(service.isDeviceAccount(), service.displayName))
                }
            }
            is ScreenEvent.OnActivityResult -> {
                val hotspotManager = hotspotManagerLazy.value
                // Only these two result codes run the pending hotspot action. Every result,
                // including these two, still goes on to the sign-in manager.
                if (action.resultCode == 22001 || action.resultCode == 22002) {
                    hotspotManager.runPendingAction()
                }
                socialSignInManager.onActivityResult(
                    action.requestCode,
                    action.resultCode,
                    action.data
                )
            }
            else -> {}
        }
    }

    /**
     * Handler for verified bus events: it stores the event's service as the selection and requests
     * a refresh.
     */
    private fun refreshService(event: ServicePair) {
        this.service = event.service
        sendEffect(MenuEvent.OnRefreshRequested)
    }


    // Public method to trigger refresh
    fun refreshState() {
        // If unactivated entries remain, the screen refreshes and the selection is kept. Otherwise
        // the selection is cleared and the screen goes back.
        if (accountManager.hasUnactivated()) {
            sendEffect(MenuEvent.OnRefreshRequested)
        } else {
            service = null
            sendEffect(MenuEvent.OnBackPressed)
        }

    }

    /**
     * Disposes every Rx subscription held by this presenter.
     */
    override fun onCleared() {
        disposables.dispose()
    }

    val accountManager: ServiceManager
        /**
         * A method used to get application's account manager implementation.
         *
         * @return instance of account manager
         */
        get() = serviceManagerLazy.value
}
