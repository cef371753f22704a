/*
 * Handles MenuIntent actions by publishing ServicesEvent list state and one-off AuthEvent effects,
 * which AccountsMenuObserver consumes. LoadAccounts picks a preselected service and decides
 * whether the trial callout shows. It then sets the mapper's flags, maps every service into a
 * ServicesLoaded state, and finally emits the selection effect. Refresh and AddAccount only send
 * effects that lead to a dialog or the premium landing screen.
 */
package accounts.menu

import app.account4.ServiceSubscriptionCache
import app.analytics4.AnalyticsTracker.CardAction
import app.analytics4.AnalyticsTracker.CardType
import app.analytics4.AnalyticsTracker.HomeTab
import app.analytics4.CompositeAnalyticsTracker
import app.config2.AppPreferences
import app.contract.BaseViewModel
import app.ui4.NetworkUtils
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import accounts2.AccountListPmMapper

class AccountsMenuViewModel(
    private val accountPmMapper: AccountListPmMapper,
    private val userSettings: AppPreferences,
    private val serviceManager: ServiceManager,
    private val subscriptionRepository: ServiceSubscriptionCache,
    private val serviceReachability: ServiceReachability,
    private val analyticsTracker: CompositeAnalyticsTracker
) : BaseViewModel<MenuIntent, ServicesEvent, AuthEvent>() {

    /**
     * While this is false, LoadAccounts may default the selection. Once it is true, the selection
     * is always cleared, so no selection effect is sent. Nothing in this class sets it.
     */
    var trialChecked = false

    /**
     * This is the state shown before any LoadAccounts completes.
     */
    override fun createInitialState(): ServicesEvent = ServicesEvent.ServicesRefresh

    override fun handleAction(event: MenuIntent) {
        when (event) {
            is MenuIntent.LoadAccounts -> {
                val forceUpdate = event.resetSelected
                var preselectedService = event.service

                // For example, if the intent carries service S and resetSelected is false, S is
                // kept. If resetSelected is true, the first entry of getAll() is used instead.
                if (!trialChecked) {
                    // This is the first service in getAll(), not filtered by activity, and null
                    // when the list is empty.
                    val firstActive = serviceManager.getAll().firstOrNull()
                    if (forceUpdate || preselectedService == null) {
                        preselectedService = firstActive
                    }
                } else {
                    preselectedService = null
                }

                // Offered only when the default service has no trial license yet, is trial-eligible and no service is active
                val showTrialCallout = userSettings.prefs.getBoolean("is_trial_available", true) &&
                        (serviceManager.getDefault()?.let { subscriptionRepository.getCurrentLicense(it)?.data?.trial } != true
                                && (serviceManager.getDefault()?.trialEligibility?.eligible == true && serviceManager.getActiveServices().isEmpty()))

                // Presented is logged on every load where the callout shows, not just the first.
                if (showTrialCallout) analyticsTracker.trackCardInteraction(
                    CardType.PremiumTrial,
                    CardAction.Presented,
                    HomeTab.Accounts
                )

                // The sign-in item needs device connectivity while the services are offline and
                // none of the active ones is reachable.
                accountPmMapper.showSignInItem = NetworkUtils.isNetworkConnected() &&
                        (serviceReachability.isOffline() && !serviceReachability.hasActiveReachable())
                accountPmMapper.showHeaderItem = showTrialCallout
                // A null selection is stored as well, clearing any value left from an earlier
                // load, because the mapper keeps these properties between calls.
                accountPmMapper.selectedService = preselectedService
                accountPmMapper.isAddAccountMode = serviceManager.hasUnactivated()

                val items = accountPmMapper.map(serviceManager.getAll())
                // The state is published before the effect, so the list already exists when the
                // host receives the selection.
                updateState(ServicesEvent.ServicesLoaded(items))

                // When no service was preselected, no effect is sent.
                preselectedService?.let {
                    sendEffect(AuthEvent.OnSelectedServiceUpdate(it))
                }
            }

            MenuIntent.Refresh -> {
                // A missing default service counts as unregistered, so the dialog opens without
                // skipping to email login.
                sendEffect(AuthEvent.OnAuthRequired(serviceManager.getDefault()?.isRegisteredUser() == true))
            }

            MenuIntent.AddAccount -> {
                analyticsTracker.trackCardInteraction(
                    CardType.PremiumTrial,
                    CardAction.Proceed,
                    HomeTab.Accounts
                )
                // Proceed is logged first, then the observer turns AuthDismissed into the premium
                // landing screen.
                sendEffect(AuthEvent.AuthDismissed)
            }
        }
    }
}
