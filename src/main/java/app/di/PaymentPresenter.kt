/*
 * Turns payment screen events into navigation and billing effects, reading the issue and products
 * from the payment data in the current State. handleAction branches on the event: buying starts an
 * order whose success callback ends in openConfirmation, either directly or through
 * fetchSubscription. Trials and service access first pass checkAuthorized, which opens sign-in
 * when needed; subscribing goes straight to sendPaymentRequest. Every outgoing step is a
 * PaymentAction effect wrapping a PaymentActionRequest. The fields subscription,
 * paymentContentType and showCancelationWarning are set by the event handlers and read later when
 * requests and the confirmation bundle are built.
 */
package app.di

import android.os.Bundle
import app.analytics4.CompositeAnalyticsTracker
import app.billing.PurchaseItemMapper
import app.billing2.PurchaseSender
import app.catalog.db.NewspaperCatalogDao
import app.config2.AppConfig
import app.contract.BaseViewModel
import app.contract.MarkerContract
import app.contract.ViewState
import app.extensions.addTo
import app.issues3.IssuesRepository
import app.ui4.Resource
import app.ui4.ResourceStrings
import billing.BillingService
import evlaro.BillingProduct
import evlaro.SubscriptionProduct
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern
import logging.Logger
import payment.PaymentActionRequest
import payment.PaymentData
import payment.PurchaseDependencies
import subscriptions.subscriptionSource

class PaymentPresenter internal constructor(
    issueRepository: IssuesRepository,
    private val billingService: BillingService,
    appConfiguration: AppConfig,
    inAppDataSource: PurchaseSender,
    resourcesManager: ResourceStrings,
    private val analyticsTracker: CompositeAnalyticsTracker,
    private val serviceManager: ServiceManager,
    private val newspaperDbAdapter: NewspaperCatalogDao,
    private val paymentDataDelegate: PurchaseDependencies
) : BaseViewModel<ViewState, PaymentEvent, MarkerContract>() {
    /**
     * Set by Subscribe and StartTrial from the first product, and null when that product is not a
     * SubscriptionProduct; sendPaymentRequest passes it on as it stands.
     */
    private var subscription: Subscription? = null
    private val disposables = CompositeDisposable()
    /**
     * Starts at 0 and is only set to 2 or 3 by the handlers shown; openConfirmation maps it to the
     * confirmation type.
     */
    private var paymentContentType = 0
    /**
     * Written by fetchSubscription just before it calls openConfirmation, which copies it into the
     * bundle.
     */
    var showCancelationWarning = false
    val simpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)

    private fun fetchSubscription() {
        // Counts the subscriptions emitted for the issue's service and reduces the count to "at
        // least one", so an empty source gives false.
        subscriptionSource(getIssueResponse.service)
            .count()
            .map { it > 0 }
            .subscribeOn(Schedulers.io())
            .subscribe({
                showCancelationWarning = it
                openConfirmation()
            }, {
                showCancelationWarning = false
                openConfirmation()
                Logger.error(it)
            }).addTo(disposables)
    }

    private fun openConfirmation() {
        val bundle = Bundle()
        bundle.putBoolean("SHOW_CANCELATION_WARNING", showCancelationWarning)
        // Confirmation screen type derived from the chosen payment flow
        var type = 0
        if (paymentContentType == 3) type = 2
        if (paymentContentType == 4) type = 1
        if (paymentContentType == 5) type = 2
        if (paymentContentType == 7) type = 1
        if (paymentContentType == 8) type = 1
        bundle.putInt("PremiumConfirmationFragmentType", type)
        bundle.putBoolean("INCLUDE_SUPPLEMENTS", getIssueResponse.isPreview)
        bundle.putBoolean("SKIP_DOWNLOAD", getIssueResponse.isAvailable)
        // Newspaper info is built only when both cid and date are present; otherwise a null
        // parcelable is put under the key.
        val info = if (getIssueResponse.cid != null && getIssueResponse.date != null) {
            NewspaperInfo().apply {
                title = getIssueResponse.cid
                date = getIssueResponse.date
                countryCode = getIssueResponse.service?.name
            }
        } else {
            null
        }
        bundle.putParcelable("NEWSPAPER_INFO", info)
        bundle.putInt("ISSUE_SCHEDULE_KEY", -1)
        sendEffect(
            PaymentAction(
                PaymentActionRequest.OpenScreen(
                    PaymentActionRequest.Screen.Confirmation,
                    bundle,
                    -1
                )
            )
        )
    }

    override fun onCleared() {
        // Disposing first stops the subscription lookup from calling openConfirmation after
        // billing has been released.
        disposables.dispose()
        billingService.release()
        // Inside run the receiver is the delegate, so this.billingService is the delegate's own
        // billing service and not the presenter's.
        paymentDataDelegate.run {
            // The delegate's service is released only when the subscription-listener flag is on.
            if (appConfiguration.featureFlags.isSubscriptionListenerEnable) {
                this.billingService.release()
            }
        }
    }

    override fun handleAction(event: PaymentEvent) {
        if (event == PaymentEvent.BuyIssue) {
            // The order needs both cid and date; without them the screen is finished with result
            // -1.
            if (getIssueResponse.cid != null && getIssueResponse.date != null) {
                Logger.log("Payment", "order item=null")
                val item: Purchase? = null
                val hasActiveSubscription: Boolean? = null
                // The callback reacts only to a successful purchase; a false result does nothing.
                sendEffect(PaymentAction(PaymentActionRequest.StartOrder(getIssueResponse, null) { purchaseSuccess: Boolean ->
                    if (purchaseSuccess) {
                        if (item != null) {
                            if (hasActiveSubscription == true) {
                                if (item.isAcknowledged) {
                                    Logger.log(
                                        "Payment",
                                        "item already acknowledged: ${getIssueResponse.issueTitle} ${
                                            getIssueResponse.date
                                        } "
                                    )
                                    throw UninitializedPropertyAccessException(
                                        "lateinit property _getIssueResponse has not been initialized"
                                    )
                                } else {
                                    // The subscription check and analytics run inside the
                                    // acknowledge callback, so they happen only after billing
                                    // reports the acknowledgement.
                                    billingService.acknowledgePurchase(item) {
                                        Logger.log(
                                            "Payment",
                                            "item purchased-1: ${getIssueResponse.issueTitle} ${
                                                getIssueResponse.date
                                            }"
                                        )
                                        fetchSubscription()
                                        // Chooses the analytics event by product id: any id made
                                        // of the package-style prefix, an optional dot segment of
                                        // up to 20 letters or digits, and a ".1month" suffix
                                        // counts as a match.
                                        if (item.products.any {
                                                Pattern.matches(
                                                    "com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0," +
                                                            "20})?\\.1month", it
                                                )
                                            }) {
                                            analyticsTracker.trackRestorePurchases()
                                        } else {
                                            analyticsTracker.trackSettingsChanged()
                                        }
                                    }
                                }
                            } else {
                                // A purchase without an active subscription is consumed, and the
                                // confirmation then opens directly with no subscription lookup.
                                billingService.consumePurchase(item) {
                                    Logger.log(
                                        "Payment",
                                        "item purchased-2: ${getIssueResponse.issueTitle} ${
                                            getIssueResponse.date
                                        }"
                                    )
                                    openConfirmation()
                                    analyticsTracker.trackOnboardingComplete()
                                }
                            }
                        } else {
                            // When there is no purchase item, the code logs and runs the
                            // subscription lookup, which then opens the confirmation.
                            Logger.log(
                                "Payment",
                                "item purchased-3: ${getIssueResponse.issueTitle} ${getIssueResponse.date}"
                            )
                            fetchSubscription()
                        }
                    }
                }))
            } else {
                sendEffect(PaymentAction(PaymentActionRequest.Finish(-1)))
            }

            // This tracking call runs for every BuyIssue event, whether an order was started or
            // the screen was finished.
            analyticsTracker.trackLogout()

        } else if (event == PaymentEvent.Subscribe) {
            // Subscribe skips checkAuthorized and sends the payment request right away.
            subscription = (firstSubscription as? SubscriptionProduct)?.subscription
            paymentContentType = 2
            sendPaymentRequest()
            analyticsTracker.trackPurchase(
                PurchaseItemMapper.toPurchaseItem(firstSubscription),
                getCatalogIssue()
            )
        } else if (event == PaymentEvent.GetServiceAccess) {

            paymentContentType = 3

            // An unauthorized user is sent to sign-in by checkAuthorized, and no confirmation is
            // opened; the purchase is tracked either way.
            if (checkAuthorized()) {
                sendEffect(
                    PaymentAction(
                        PaymentActionRequest.OpenPaymentConfirmation(
                            null,
                            null,
                            null,
                            getIssueResponse.service,
                            getIssueResponse
                        )
                    )
                )
            }
            analyticsTracker.trackPurchase(
                PurchaseItemMapper.toPurchaseItem(paymentData.run { data }?.issuesResponse),
                getCatalogIssue()
            )
        } else if (event == PaymentEvent.SignIn) {
            // Asks the sign-in screen to come back to payment with request code 2002, the same
            // code checkAuthorized uses, but without attaching the issues response.
            val f = Bundle()
            f.putBoolean("return_to_payment", true)
            sendEffect(PaymentAction(PaymentActionRequest.OpenScreen(
                PaymentActionRequest.Screen.AuthorizeAccount, f, 2002
            )))
        } else if (event == PaymentEvent.StartTrial) {
            subscription = (firstSubscription as? SubscriptionProduct)?.subscription
            paymentContentType = 2
            if (checkAuthorized()) {
                // Only an explicit true closes the screen; false or a missing product falls
                // through to the payment request.
                if (firstSubscription?.trialEligible == true) {
                    sendEffect(PaymentAction(PaymentActionRequest.Close))
                } else {
                    sendPaymentRequest()
                }
            }
            analyticsTracker.trackPurchase(
                PurchaseItemMapper.toPurchaseItem(firstSubscription),
                getCatalogIssue()
            )
        }
    }

    /**
     * Sends the stored subscription and the issue's service only; the issue response argument is
     * null, unlike the GetServiceAccess request.
     */
    private fun sendPaymentRequest() {
        sendEffect(
            PaymentAction(
                PaymentActionRequest.OpenPaymentConfirmation(
                    subscription,
                    null,
                    null,
                    getIssueResponse.service,
                    null
                )
            )
        )
    }

    /**
     * The live service is looked up by name in ServiceManager, and the issue's own service object
     * is used when the lookup returns null.
     */
    private fun checkAuthorized(): Boolean {
        val service = serviceManager.getByName(getIssueResponse.service.name)
            ?: getIssueResponse.service
        val authorized = service.isRegisteredUser()
        if (!authorized) {
            val f = Bundle()
            f.putBoolean("return_to_payment", true)
            // The issues response travels with the sign-in request, so the payment flow has the
            // issue again when it resumes.
            f.putParcelable("get_issues_result", getIssueResponse)
            sendEffect(
                PaymentAction(
                    PaymentActionRequest.OpenScreen(
                        PaymentActionRequest.Screen.AuthorizeAccount, f, 2002
                    )
                )
            )
        }
        return authorized
    }
    /**
     * Casts the current state to State, which holds because createInitialState always returns a
     * State.
     */
    private val paymentData
        get() : Resource<PaymentData> {
            return (state.value as State).paymentData
        }

    /**
     * Throws while the payment data has no issues response, as in the initial EmptyResource; every
     * handler except SignIn reaches it.
     */
    private val getIssueResponse: GetIssuesResponse
        get() = paymentData.data?.issuesResponse
            ?: throw UninitializedPropertyAccessException(
                "lateinit property _getIssueResponse has not been initialized"
            )

    /**
     * Returns null when there is no data or no cid, and otherwise looks up the issue by cid with a
     * null first argument.
     */
    private fun getCatalogIssue() : Issue? {
        val issuesResponse = ((state.value as State).paymentData.data)?.issuesResponse
        val cid = issuesResponse?.cid
        if (cid != null) {
            return newspaperDbAdapter.findByCid(null, cid)
        }

        return null
    }

    /**
     * Yields null both when items is null and when the list is empty, and otherwise the first
     * product.
     */
    private val firstSubscription: BillingProduct?
        get() {
            return (paymentData.data)?.items?.let {
                if (it.isEmpty()) null else it[0]
            }
        }

    /**
     * The fresh State starts with empty payment data, so the data must be loaded before
     * issue-dependent events are handled.
     */
    override fun createInitialState(): ViewState {
        return State()
    }

}
