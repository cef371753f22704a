/*
 * Drives the account settings screen: each AccountAction passed to handleAction either emits a
 * one-off SettingsEffect for the view or starts an Rx request whose result is copied into
 * AccountState. The selected service is stored by setUpInitialState and read by most request
 * paths, so that call has to come before actions that need a service; with a null service those
 * paths skip their work or pass null on. loadAccount is the central refresh, and deletion, bundle
 * cancellation and LoadAccount call it again after a change. Every subscription goes into one
 * CompositeDisposable, which onCleared disposes.
 */
package app.account

import app.analytics4.CompositeAnalyticsTracker
import androidx.lifecycle.viewModelScope
import app.api.AccountApi
import app.api.ServiceFetcher as BundlesClient
import app.api.CancelBundleRunnable
import app.api.EmptyMapMapper
import app.api.SubscriptionQueries as PressReaderClient
import app.api.SubscriptionApi
import app.auth.ServiceRegistrar as DeviceAuthorizationManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import app.ui4.NetworkUtils
import app.config2.AppConfig
import app.contract.BaseViewModel
import app.contract.TagContract
import app.contract.ViewState
import app.di2.AppComponent2 as AppComponent
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import mapper.LinkedProfilesMapper
import app.account4.AccountManager as ClientConfigRepository
import display.DisplayUtils
import app.auth3.GetAuthUrlUseCase

class AccountViewModel(
    val deviceAuthorizationManager: DeviceAuthorizationManager,
    val appConfiguration: AppConfig,
    val analyticsTracker: CompositeAnalyticsTracker,
    val getAuthUrlUseCase: GetAuthUrlUseCase,
    val clientConfigRepository: ClientConfigRepository
) : BaseViewModel<AccountAction, AccountState, SettingsEffect>() {

    /**
     * Null until setUpInitialState runs, or when no service is found; the opt-out, delete and
     * auto-delivery actions then do nothing.
     */
    var service: Service? = null
    val serviceReachability = AppComponent.instance.serviceReachability
    val serviceManager = AppComponent.instance.serviceManager
    val disposables = CompositeDisposable()

    override fun createInitialState(): AccountState = AccountState()

    override fun handleAction(event: AccountAction) {
        when (val action = event) {

            is AccountAction.LoadProfile -> {
                // The URL from the use case goes straight to the view as OpenAuthEffect; any
                // failure becomes an ErrorEffect carrying its message.
                disposables.add(getAuthUrlUseCase.execute(action.profileId, service)
                    .subscribe({ url ->
                        sendEffect(SettingsEffect.OpenAuthEffect(url))
                    }, {
                        sendEffect(SettingsEffect.ErrorEffect(it.message))
                    }))
            }

            is AccountAction.LoadExternalSystems -> {
                // Removes the linked external system from the profile
                disposables.add(ApiRequest(AppComponent.instance.serviceManager.currentService,
                    "profile/ExternalSystems/" + action.systemId)
                    .delete()
                    .ignoreElement()
                    .subscribe(
                        {
                            // A successful delete reloads the whole account, so the state holds
                            // the new linked-profile map.
                            loadAccount()
                        },
                        { throwable ->
                            Logger.d(throwable)
                            sendEffect(SettingsEffect.ErrorEffect(throwable.message))
                        }
                    ))
            }

            AccountAction.LoadProfileImage -> loadProfileImage()

            is AccountAction.SetPromotional -> {
                // Only the promotional flag changes here; the news digest flag is kept from the
                // loaded userInfo. If userInfo is still null, it is sent as false, which turns the
                // digest off.
                val userInfo = (state.value as AccountState).userInfo
                requestAuthorization(userInfo?.enableNewsDigest == true, action.enabled)
            }

            is AccountAction.SetNewsDigest -> {
                // Mirrors SetPromotional: a null userInfo sends promotional as false.
                val userInfo = (state.value as AccountState).userInfo
                requestAuthorization(action.enabled, userInfo?.enablePromotional == true)
            }

            AccountAction.LoadAccount -> loadAccount()

            is AccountAction.CancelBundle -> {
                val service = service
                // Runs the cancellation on the io scheduler. The loading indicator is cleared in
                // both branches, and the account is reloaded only on success.
                disposables.add(Completable.fromAction(CancelBundleRunnable(action.productId, service))
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { sendEffect(SettingsEffect.LoadingEffect(true)) }
                    .subscribe({
                        sendEffect(SettingsEffect.LoadingEffect(false))
                        loadAccount()
                    }, {
                        sendEffect(SettingsEffect.LoadingEffect(false))
                        sendEffect(SettingsEffect.ErrorEffect(it.message))
                    }))
            }

            is AccountAction.LinkSocialProvider -> {
                val socialSourceActionFinal = action.provider
                val socialAuthInfo = action.authInfo
                // Without auth info the view is asked to start social sign-in, but only when a
                // service is set.
                if (socialAuthInfo == null) {
                    val service = service
                    if (service != null) {
                        sendEffect(
                            SettingsEffect.OnSocialSignIn(
                                socialSourceActionFinal,
                                service
                            )
                        )
                    }
                } else {
                    val associatedBehaviourProfileName =
                        socialAuthInfo.associatedSubscriptionBehaviourProfileName
                    if (associatedBehaviourProfileName != null) {
                        // The manage-subscription result is not read: the unlink pop-up appears on
                        // both success and failure, so this request only delays the pop-up.
                        disposables.add(SubscriptionApi.getManageSubscription(associatedBehaviourProfileName)
                            .subscribe({
                                sendEffect(SettingsEffect.ShowUnlinkSocialPopUp(socialSourceActionFinal))
                            }, {
                                Logger.d(it)
                                sendEffect(SettingsEffect.ShowUnlinkSocialPopUp(socialSourceActionFinal))
                            }))
                    } else {
                        sendEffect(SettingsEffect.ShowUnlinkSocialPopUp(socialSourceActionFinal))
                    }
                }
            }

            AccountAction.Back -> sendEffect(SettingsEffect.NavigateBackEffect)

            AccountAction.Close -> sendEffect(SettingsEffect.CloseEffect)

            AccountAction.Purchase -> sendEffect(SettingsEffect.ShowPurchaseEffect)

            AccountAction.Dismiss -> sendEffect(SettingsEffect.DismissEffect)

            AccountAction.SignOut -> sendEffect(SettingsEffect.ShowLogoutEffect)

            AccountAction.ToggleOptOut -> {
                service?.also {
                    // Flips the stored opt-out flag and then asks for a reachability refresh.
                    // loadAccount's social branch depends on that reachability.
                    val optedOut = !it.isOptedOut
                    it.setOptedOut(optedOut)
                    serviceReachability.requestRefresh()
                    updateState(
                        (state.value as AccountState).copy(
                            isServiceOptOut = optedOut
                        )
                    )
                }
            }

            AccountAction.DeleteAccount -> {
                service?.also {
                    sendEffect(SettingsEffect.ShowDeleteAccountEffect)
                }
            }

            is AccountAction.OpenAutoDelivery -> {
                service?.also {
                    sendEffect(SettingsEffect.OpenAutoDeliveryEffect(it.serviceId))
                }
            }

            // The avatar picker belongs to the fragment, which handles this action itself.
            AccountAction.EditAvatar, AccountAction.DeviceManagement -> Unit

            AccountAction.Refresh -> {
                // Registration runs on the IO dispatcher inside viewModelScope, so it stops when
                // the view model is cleared.
                viewModelScope.launch(Dispatchers.IO) {
                    deviceAuthorizationManager.registerDefault()
                }
            }
        }
    }

    /**
     * True only outside white-label mode and when direct payment or Google Play IAP is enabled.
     * For example, white-label with both payment flags on still gives false.
     */
    val isDeviceAuthRequired: Boolean
        get() = !appConfiguration.appMode.isWhiteLabel &&
                (appConfiguration.featureFlags.enableDirectPayment ||
                        appConfiguration.featureFlags.googlePlayIapEnabled)

    /**
     * Takes the service of [serviceId] (the default service when it is null) and the display
     * flags the screen was opened with.
     */
    fun setUpInitialState(serviceId: Long?, showAvatar: Boolean, hideToolbar: Boolean) {
        // A non-null serviceId that the manager cannot resolve leaves service as whatever getById
        // returns, possibly null. The default service is not used in that case.
        service = if (serviceId != null) serviceManager.getById(serviceId) else serviceManager.getDefault()
        updateState(state.value.copy(service = service, isUserSignedIn = service?.isRegisteredUser() == true, needShowAvatar = showAvatar, needShowToolbar = hideToolbar,
            isChangePasswordEnabled = appConfiguration.oemBuildParams.isChangePasswordEnabled))
    }

    /**
     * Runs up to four independent steps. It loads subscription status and bundles when device auth
     * is required. It loads social providers and linked profiles for a verified, reachable,
     * non-device account. It loads the profile for a non-device, enabled service when the network
     * is up. It always rebuilds the avatar URL.
     */
    fun loadAccount() {
        if (isDeviceAuthRequired) setupObservers()

        val currentProfileService = service
        if (appConfiguration.featureFlags.isSocialSigninEnabled
            && currentProfileService != null
            && currentProfileService.verified
            && serviceReachability.isReachable(currentProfileService)
            && !currentProfileService.isDeviceAccount()
        ) {
            // White-label builds show the providers listed for managing accounts, while other
            // builds show the sign-in providers.
            val signInProviders = if (appConfiguration.appMode.isWhiteLabel) {
                clientConfigRepository.getManageAccountProviders()
            } else {
                clientConfigRepository.getSignInProviders()
            }

            // onErrorReturn replaces a failed linked-profiles request with EmptyMapMapper's
            // result, so the provider list still reaches the state. An error from the zip itself
            // is only logged.
            disposables.add(Single.zip(
                Single.just(signInProviders),
                ApiRequest(AppComponent.instance.serviceManager.currentService, "profile/ExternalSystems")
                    .get()
                    .map(LinkedProfilesMapper)
                    .onErrorReturn(EmptyMapMapper)
            ) { providers, linkedProfiles ->
                Pair(providers, linkedProfiles)
            }
                .subscribe(
                    { (providers, linkedProfiles) ->
                        updateState(
                            (state.value as AccountState).copy(
                                socialSignInProviders = providers.values.toList(),
                                linkedSocialProfiles = linkedProfiles
                            )
                        )
                    },
                    { e ->
                        Logger.d(e)
                    }
                ))
        }

        val isNetworkConnected = NetworkUtils.isNetworkConnected()
        if (currentProfileService != null
            && !currentProfileService.isDeviceAccount()
            && isNetworkConnected
            && service?.enabled == true
        ) {
            // doFinally clears the loading indicator after success, error or disposal alike.
            disposables.add(AccountApi.getProfile(service)
                .doOnSubscribe {
                    sendEffect(SettingsEffect.LoadingEffect(true))
                }
                .doFinally {
                    sendEffect(SettingsEffect.LoadingEffect(false))
                }
                .subscribe(
                    { userInfo ->
                        updateState((state.value as AccountState).copy(userInfo = userInfo))
                    },
                    {
                        sendEffect(SettingsEffect.ErrorEffect(it.message))
                    }
                ))
        }

        loadProfileImage()
    }

    /**
     * Both flags are always sent together, so the caller supplies the unchanged one. ServiceTask,
     * given this view model and the digest flag, handles completion, while errors are logged and
     * shown.
     */
    fun requestAuthorization(
        isNewsDigestEnabled: Boolean,
        isPromotionalEnabled: Boolean
    ) {
        val service = service

        disposables.add(AccountApi.updateNotificationSettings(
            service,
            isPromotionalEnabled,
            isNewsDigestEnabled
        ).ignoreElements()
            .subscribe(ServiceTask(this, isNewsDigestEnabled), {
                Logger.d(it)
                sendEffect(SettingsEffect.ErrorEffect(it.message))
            }))
    }

    /**
     * Asks for a square avatar of 160 density-scaled pixels, truncated by toInt. At density 1.5,
     * "img/a.jpg" becomes "img/a.jpg?width=240&height=240". A URL that already has a query gets
     * "&" instead of "?". A null service or cachedUrl leaves the state unchanged.
     */
    fun loadProfileImage() {
        val service = service

        service?.cachedUrl?.let { url ->
            val size = (160 * DisplayUtils.density).toInt()

            var requestUrl = StringBuilder(url)

            requestUrl = if (url.contains("?")) {
                requestUrl.append("&")
            } else {
                requestUrl.append("?")
            }

            requestUrl.append("width=").append(size)
                .append("&")
                .append("height=").append(size)

            updateState((state.value as AccountState).copy(userAvatarUrl = requestUrl.toString()))
        }
    }

    private fun setupObservers() {
        // Without a service there is nothing to fetch.
        val service = service ?: return
        // zip needs both requests to succeed: if either fails, the error is only logged and
        // neither subscription status nor bundles are updated.
        disposables.add(Single.zip(
            PressReaderClient.fetchSubscriptionStatusAsync(service),
            BundlesClient.fetchServiceList(service)
        ) { status, bundles ->
            Pair(status, bundles)
        }
            .subscribe(
                { (status, bundles) ->
                    updateState(
                        (state.value as AccountState).copy(
                            subscriptionStatus = status,
                            userBundleProducts = bundles
                        )
                    )
                },
                { throwable ->
                    Logger.d(throwable)
                }
            ))
    }

    override fun onCleared() {
        // Disposing stops pending callbacks from updating state or sending effects after the
        // screen is gone.
        disposables.dispose()
    }
}
