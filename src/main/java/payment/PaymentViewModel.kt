/*
 * Runs the payment screen for one issue. It reads the issue response and options from the screen's
 * arguments, loads the offers through PurchaseDependencies, and publishes state in LiveData fields
 * plus one-shot PaymentAction events that the screen carries out. A purchase either goes through
 * the billing service for an in-app product, or through account authorization and a payment
 * confirmation. flowStep records which path was taken; later it decides what a reload does and
 * which confirmation type is shown. issueResponse is shared, mutable state, and initialize must
 * run first because two lateinit fields are set there.
 */
package payment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import app.config2.AppConfig
import app.config2.AppPreferences
import app.network.request.DqFailure
import app.network.request.DqSuccess
import app.rx2.EventBus
import app.api.subscriptionSource
import evlaro.BillingProduct
import app.billing2.PurchaseSender
import app.di2.AppComponent2
import app.events.ServiceUserInfoChangedEvent
import app.events.PaymentDoneEvent
import app.events.ServicePair
import app.extensions2.getEnumOrNull
import app.extensions2.toError
import app.issues3.IssuesRepository
import billing.BillingService
import app.ui4.DialogBase
import app.ui4.ErrorResult
import app.ui4.IssuePeriod
import app.ui4.OrderHelper
import app.ui4.Resource
import app.ui4.ResourceStrings
import app.ui4.SharedInstance
import app.ui4.SingleLiveEvent
import app.ui4.SubscriptionState
import app.ui4.SuccessResult
import app.analytics4.CompositeAnalyticsTracker
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Collaborators are injected. The billing service gets a listener bound to this instance in
 * initialize and is released in onCleared.
 */
@Suppress("TooManyFunctions")
open class PaymentViewModel(
    val issueRepository: IssuesRepository,
    val billingService: BillingService,
    val appConfiguration: AppConfig,
    val inAppDataSource: PurchaseSender,
    private val resourcesManager: ResourceStrings,
    val userSettings: AppPreferences,
    private val paymentDataDelegate: PurchaseDependencies,
    val analyticsTracker: CompositeAnalyticsTracker
) : androidx.lifecycle.ViewModel() {

    // Current purchase flow stage; decides what happens after data reloads and which confirmation is shown
    var flowStep: Int = 0
    /**
     * Set from the arguments' ordinal in initialize. loadPaymentData replaces it with SingleIssue
     * when the loaded data has no items. Reading it before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var expectedContentType: LandingStep
    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)
    /**
     * Every Rx subscription made here is added so that onCleared can cancel it. clear() leaves the
     * container usable.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Starts as EmptyResource in initialize and becomes a SuccessResource or an error resource
     * after each load. issueResponse, catalogItem and subscriptionPlan all read the loaded data
     * from it.
     */
    var issueState = androidx.lifecycle.MutableLiveData<Resource<PaymentData>>()
    val contentTypeLive = androidx.lifecycle.MutableLiveData<LandingStep>()
    val loadingLive = androidx.lifecycle.MutableLiveData<Boolean>()
    /**
     * postEvent feeds this with postValue, so callers on any thread reach observers on the main
     * thread.
     */
    val events = SingleLiveEvent<PaymentAction>()
    val coverLive = androidx.lifecycle.MutableLiveData<Bitmap>()
    val accountRequiredLive = androidx.lifecycle.MutableLiveData<Boolean>()
    val purchaseReadyLive = androidx.lifecycle.MutableLiveData<Boolean>()
    /**
     * Holds SharedInstance.INSTANCE while a purchase is being sent to the server, then an
     * ErrorResult or a SuccessResult.
     */
    val purchaseResultLive = androidx.lifecycle.MutableLiveData<DialogBase>()
    /**
     * An alias of the same LiveData object, so observers of either name see the same values.
     */
    val purchaseResultView: androidx.lifecycle.MutableLiveData<DialogBase> = purchaseResultLive

    /**
     * Read only when authorization reports an active subscription, to decide between starting an
     * order and finishing.
     */
    private var purchaseEnabled = true
    /**
     * When false, a load that yields no usable plan or bundle is left as is instead of logging and
     * finishing with result 0. initialize sets it to false.
     */
    private var logErrors: Boolean = true
    /**
     * When false, showConfirmation skips the confirmation screen and calls proceedWithIssue
     * directly. The value is read from the arguments, with a default of true.
     */
    private var showPremiumConfirmation = true
    /**
     * The issue response from the arguments, or an empty one when none was given. It backs
     * issueResponse until a load succeeds, and proceedWithIssue reads it directly.
     */
    lateinit var _getIssueResponse: GetIssuesResponse
    /**
     * The SKU of the last in-app purchase that was launched. onCleared clears it.
     */
    var purchaseProductId: String? = null

    /**
     * Prefers the loaded data's response. After a successful load, setService and other writes go
     * to that object, not to _getIssueResponse.
     */
    val issueResponse: GetIssuesResponse
        get() = issueState.getValue()?.data?.issuesResponse ?: _getIssueResponse

    /**
     * Looks up the catalog only by the loaded response's cid. It is null before a load succeeds or
     * when the cid is null, and it does not fall back to _getIssueResponse.
     */
    val catalogItem: Issue?
        get() {
            var item: Issue? = null
            val cid = when {
                issueState.getValue()?.data?.issuesResponse != null ->
                    issueState.getValue()?.data?.issuesResponse?.cid

                else -> null
            }
            if (cid != null) {
                item = AppComponent2.instance.settings.findByCid(null, cid)
            }
            return item
        }

    /**
     * The first loaded item. It is null when nothing is loaded or the item list is empty.
     */
    val subscriptionPlan: BillingProduct?
        get() = issueState.getValue()?.data?.items?.firstOrNull()


    /**
     * The arguments must be read before the first loadPaymentData, because that call reads
     * expectedContentType and issueResponse. A content-type int outside LandingStep's range throws
     * here.
     */
    fun initialize(arguments: android.os.Bundle) {
        // These flags are defaults for every screen. authorizeAccount true makes startPurchase
        // open the authorize screen, not registration. showPremiumConfirmation is overwritten from
        // the arguments below.
        logErrors = false
        authorizeAccount = true
        showPremiumConfirmation = false

        billingService.purchaseListener = BillingPurchaseListener(this)
        issueState.setValue(Resource.EmptyResource())
        if (appConfiguration.paymentSettings.inAppBillingEnabled) {
            billingService.connect()
        }

        expectedContentType = LandingStep.values()[arguments.getInt(PAYMENT_VM_BKEY_CONTENT_TYPE, 0)]
        showPremiumConfirmation = arguments.getBoolean(PAYMENT_VM_BKEY_PREMIUM_CONFIRMATION, true)
        _getIssueResponse = arguments.getParcelable("get_issues_result") ?: GetIssuesResponse()
        // Stays null when the argument is missing. showConfirmation then passes -1 for it.
        issueSchedule = arguments.getEnumOrNull(PAYMENT_VM_BKEY_ISSUE_SCHEDULE)

        // Any account-info change recomputes whether an account is required. That is true only
        // when the issue's service is known to the service manager and is not a device account.
        disposables.add(
            EventBus.instance.ofType(ServiceUserInfoChangedEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { accountRequiredLive.setValue(!isServiceAvailable()) }
        )
        // The filter reads issueResponse at event time, so only events for the issue's current
        // service name pass.
        disposables.add(
            io.reactivex.internal.operators.flowable.FlowableFilter(EventBus.instance.ofType(ServicePair::class.java)) { it.service.name == issueResponse.service?.name }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    // The issue's service changed: its account state and the offers are read again.
                    setService(it.service)
                    accountRequiredLive.setValue(!isServiceAvailable())
                    loadPaymentData(false)
                }
        )

        // The first load uses dispatch false, so opening the screen never triggers flowStep
        // navigation.
        loadPaymentData(false)

        // These initial values are set with setValue, so this method must run on the main thread.
        // loadingLive stays true until the load callback clears it.
        accountRequiredLive.setValue(!isServiceAvailable())
        loadingLive.setValue(true)
        events.setValue(PaymentAction.Dismiss)
        purchaseReadyLive.setValue(isIssueReady())
    }

    /**
     * Only the two checkout request codes with RESULT_OK are handled; every other combination is
     * ignored. For a linked account, the returned service is used if present. Otherwise one known
     * service is authorized directly, and zero or several services are offered for selection.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        timber.log.Timber.tag("Payment")
        timber.log.Timber.d("onActivityResult requestCode=$requestCode, resultCode=$resultCode, data=${intent?.extras ?: "null"}")

        when {
            requestCode == REQUEST_CODE_CHECKOUT_AUTHORIZE && resultCode == Activity.RESULT_OK ->
                showConfirmation()

            requestCode == REQUEST_CODE_CHECKOUT_LINK_ACCOUNT && resultCode == Activity.RESULT_OK -> {
                val service = intent?.getParcelableExtra<Service?>("extra_created_service")
                if (service != null) {
                    setService(service)
                    authorizeService(service)
                } else {
                    val availableServices =
                        AppComponent2.instance.serviceManager.getAll()
                    when {
                        availableServices.size == 1 ->
                            authorizeService(availableServices[0])

                        else ->
                            postEvent(PaymentAction.SelectService(availableServices, this::authorizeService))
                    }
                }
            }
        }
    }

    /**
     * The dispatch flag decides whether a successful load also moves the flow on according to
     * flowStep. On failure, the retry action carries the same flag, so a retry repeats the same
     * kind of load.
     */
    fun loadPaymentData(dispatch: Boolean) {
        loadingLive.setValue(true)

        disposables.add(
            paymentDataDelegate
                .createPurchaseDataLoadingRequest(issueResponse, expectedContentType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ data: PaymentData? ->
                    dispatchEnabled = dispatch
                    loadingLive.setValue(false)
                    issueState.setValue(Resource.SuccessResource(data!!, false))

                    // A bundle chosen in startPurchase counts as a usable offer even when the
                    // loaded item list is empty.
                    val hasBundle = selectedBundle != null || bundleInfo != null
                    val hasItems = data != null && data.items?.isNotEmpty() == true
                    // Example: items empty, no bundle and a plan required gives the else branch.
                    // If no plan is required, the branch is taken anyway and the content type
                    // falls to SingleIssue.
                    if (data != null && (hasItems || hasBundle) ||
                        !appConfiguration.paymentSettings.subscriptionPlanRequired
                    ) {
                        expectedContentType = when (data?.items?.isNotEmpty()) {
                            true ->
                                expectedContentType
                            else ->
                                LandingStep.SingleIssue
                        }
                        contentTypeLive.setValue(expectedContentType)
                        // The cover thumbnail is requested only for a single issue with a cid, and
                        // only once. It is skipped when coverLive already holds a bitmap.
                        if (contentTypeLive.getValue() == LandingStep.SingleIssue &&
                            issueResponse.cid != null && coverLive.getValue() == null
                        ) {
                            val info = NewspaperInfo.create(issueResponse.cid, issueResponse.date)
                            postEvent(PaymentAction.GetThumbnailMetrics(CoverThumbnailCallback(info, this)))
                        }

                        if (dispatchEnabled) {
                            // Step 2 closes when the plan is trial-eligible and otherwise opens
                            // confirmation without the issue response. Steps 3 and 4 open
                            // confirmation with the issue response. Steps 6 and 7 reopen the
                            // bundle payment screen. Any other step, such as 0, 5 or 8, does
                            // nothing.
                            when (flowStep) {
                                2 ->
                                    when {
                                        subscriptionPlan?.isTrialEligible() == true ->
                                            postEvent(PaymentAction.Close)

                                        else -> {
                                            val service = issueResponse.service
                                            postEvent(PaymentAction.OpenPaymentConfirmation(subscription = null, bundle = null, newspaperBundle = null, service = service, getIssuesResponse = null))
                                        }
                                    }

                                3 -> {
                                    val service = issueResponse.service
                                    postEvent(PaymentAction.OpenPaymentConfirmation(subscription = null, bundle = null, newspaperBundle = null, service = service, getIssuesResponse = issueResponse))
                                }

                                4 -> {
                                    val service = issueResponse.service
                                    postEvent(PaymentAction.OpenPaymentConfirmation(subscription = null, bundle = null, newspaperBundle = null, service = service, getIssuesResponse = issueResponse))
                                }

                                6, 7 ->
                                    showPaymentScreen()
                            }
                        }
                    } else {
                        if (logErrors) {
                            timber.log.Timber.tag("PaymentViewModel")
                            timber.log.Timber.e("Cannot get subscription plan")
                            postEvent(PaymentAction.Finish(0))
                        }
                    }

                    // Readiness is false on PaymentOptions. When a plan is required, it needs a
                    // cid and a date. Otherwise it needs both non-empty iapProducts and non-empty
                    // items. Example: two IAP products and zero items give false.
                    purchaseReadyLive.setValue(
                        if (expectedContentType != LandingStep.PaymentOptions) {
                            if (appConfiguration.paymentSettings.subscriptionPlanRequired) {
                                isIssueReady()
                            } else {
                                data?.issuesResponse?.iapProducts
                                    ?.run { isNotEmpty() && data.items?.isNotEmpty() == true }
                                    ?: false
                            }
                        } else {
                            false
                        }
                    )
                }, { throwable: Throwable? ->
                    timber.log.Timber.tag("PaymentViewModel")
                    timber.log.Timber.e(throwable)
                    // The error resource replaces any earlier data. issueResponse then falls back
                    // to _getIssueResponse.
                    issueState.setValue(throwable!!.toError(resourcesManager))
                    loadingLive.setValue(false)

                    postEvent(PaymentAction.ShowNetworkError(LoadingAction(this, dispatch)))
                })
        )
    }

    /**
     * Step 7 marks a bundle with newspaper info and step 6 one without. An in-app product goes to
     * billing, which overwrites the step with 5 or 8. Otherwise a registered user sees the payment
     * screen, and anyone else is sent to account linking, whose result returns through
     * handleActivityResult.
     */
    @Suppress("TooGenericExceptionCaught")
    fun startPurchase(activity: Activity, bundle: Bundle, bundleInfo: NewspaperBundleInfo?) {
        this.selectedBundle = bundle
        this.bundleInfo = bundleInfo
        flowStep = if (bundleInfo != null) {
            7
        } else {
            6
        }

        val inAppProduct = bundle.iapProduct
        if (inAppProduct != null) {
            startInAppPurchase(activity, inAppProduct)
        } else {
            // The service manager's copy is preferred because it holds the current registration
            // state. The issue's own copy is used when the name is unknown.
            val service =
                (AppComponent2.instance.serviceManager.getByName(issueResponse.service?.name)
                    ?: issueResponse.service)
            if (service?.isRegisteredUser() == true) {
                showPaymentScreen()
            } else {
                val parameters = android.os.Bundle()
                parameters.putBoolean("return_to_payment", true)
                parameters.putParcelable("get_issues_result", issueResponse)
                val action =
                    if (authorizeAccount) PaymentAction.Screen.AuthorizeAccount else PaymentAction.Screen.RegisterAccount
                postEvent(PaymentAction.OpenScreen(action, parameters, REQUEST_CODE_CHECKOUT_LINK_ACCOUNT))
            }
        }
    }

    /**
     * Step 8 is chosen when the first pricing phase of the first offer costs 0 micros. Any missing
     * link in that chain yields null, which is not 0L, so the step becomes 5. Launch exceptions
     * are logged and swallowed, and the purchase-started event is tracked regardless.
     */
    fun startInAppPurchase(activity: Activity, product: IapProduct) {
        flowStep = when {
            product.skuDetails?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceAmountMicros == 0L -> 8
            else -> 5
        }
        try {
            purchaseProductId = product.sku
            billingService.launchPurchaseFlow(activity, product)
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
        analyticsTracker.trackPurchaseStarted()
    }

    /**
     * A successful Purchase with no cid is reported to the server here, showing progress and then
     * a result. Every other case, including the null item from handleAuthorizationResult, becomes
     * a StartOrder event carrying an acknowledge action. The server path requires
     * issueResponse.service to be non-null, or it throws before subscribing.
     */
    fun handleOrder(item: Purchase?, success: Boolean?, forceSave: Boolean) {
        timber.log.Timber.tag("Payment")
        timber.log.Timber.d("order item=${item?.products}")
        if (item != null && success == true && issueResponse.cid == null) {
            purchaseResultLive.setValue(SharedInstance.INSTANCE)
            disposables.add(
                inAppDataSource
                    .sendPurchase(issueResponse.service!!, item)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        val value: DialogBase = when (val response = result.response) {
                            is DqFailure -> {
                                ErrorResult(response.exception)
                            }

                            else -> when {
                                (response as? DqSuccess)
                                    ?.xml
                                    ?.child("receipts")
                                    ?.children
                                    ?.firstOrNull { it.getAttribute("product-id") == item.products.firstOrNull() }
                                    ?.getAttribute("is-processed") == "True" -> {
                                    EventBus.instance.post(PaymentDoneEvent())
                                    billingService.acknowledgePurchase(item) { processPurchases(item) }

                                    SuccessResult((response as? DqSuccess)?.xml)
                                }
                                else -> ErrorResult(Throwable())
                            }
                        }
                        purchaseResultLive.setValue(value)
                    }, {
                        purchaseResultLive.setValue(ErrorResult(it))
                    })
            )
        } else {
            postEvent(
                PaymentAction.StartOrder(
                    issueResponse,
                    item,
                    PurchaseAcknowledgeAction(item, this, success, forceSave)
                )
            )
        }
    }

    /**
     * Passes the bundle and info recorded by startPurchase, which are null if no bundle was
     * chosen.
     */
    fun showPaymentScreen() {
        postEvent(PaymentAction.OpenPaymentConfirmation(subscription = null, bundle = selectedBundle, newspaperBundle = bundleInfo, service = issueResponse.service, getIssuesResponse = issueResponse))
    }

    @Suppress("SameParameterValue")
    fun proceedWithIssue() {
        when {
            _getIssueResponse.isDownloaded -> postEvent(PaymentAction.OpenAvailableNewspaper(_getIssueResponse))
            !_getIssueResponse.isAvailable -> postEvent(PaymentAction.DownloadAvailableNewspaper(_getIssueResponse))
        }
        finishPayment()
    }

    /**
     * Announces the issue's service and cid on the bus before finishing with RESULT_OK.
     */
    fun finishPayment() {
        EventBus.instance.post(OrderHelper.ServiceIssue(issueResponse.service, issueResponse.cid))
        postEvent(PaymentAction.Finish(Activity.RESULT_OK))
    }

    /**
     * The subscription state is delivered on the main thread. A Maybe that completes empty calls
     * nothing. Errors go to RxJavaPlugins' global handler through ON_ERROR_MISSING.
     */
    fun authorizeService(service: Service) {
        loadingLive.setValue(true)
        val source = io.reactivex.internal.operators.maybe.MaybeObserveOn(service.subscriptionSource(), io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = io.reactivex.internal.operators.maybe.MaybeCallbackObserver<SubscriptionState>({ status: SubscriptionState? ->
            handleAuthorizationResult(service, status)
        }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION)
        source.subscribe(observer)
        disposables.add(observer)
    }

    /**
     * If the subscription is active, it starts the order when the issue is ready, otherwise it
     * finishes. If it is inactive and there is a cid, the issue is fetched again for
     * IssueLoadFallback. If it is inactive with no cid, the offers are reloaded with dispatch
     * true, so flowStep navigation runs.
     */
    private fun handleAuthorizationResult(
        service: Service,
        authorizationResult: SubscriptionState?
    ) {
        timber.log.Timber.tag("Payment")
        timber.log.Timber.d("handleAuthorizationResult preferredService=$service, userSubscriptionStatus=$authorizationResult")

        setService(service)

        if (authorizationResult?.isActive == true) {
            loadingLive.setValue(false)

            when {
                isIssueReady() && purchaseEnabled ->
                    handleOrder(null, null, true)
                else ->
                    postEvent(PaymentAction.Finish(Activity.RESULT_OK))
            }
        } else if (issueResponse.cid != null) {
            // Falls back to the current date when the issue has none. It requires the issue's
            // service to be set.
            val request = issueRepository
                .fetchIssues(
                    issueResponse.cid!!,
                    issueResponse.date ?: java.util.Date(),
                    issueResponse.isPreview,
                    issueResponse.service!!
                ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            // One callback receives either the fetched response or the throwable.
            val observer = io.reactivex.internal.observers.BiConsumerSingleObserver<GetIssuesResponse>(Function2Consumer(IssueLoadFallback(this)))
            request.subscribe(observer)
            disposables.add(observer)
        } else {
            loadPaymentData(true)
        }
    }

    /**
     * With postValue, only the last of several posts made before the main thread runs is
     * delivered.
     */
    private fun postEvent(action: PaymentAction) {
        events.postValue(action)
    }

    /**
     * Mutates whichever response issueResponse currently returns: the loaded one or the argument
     * copy.
     */
    fun setService(service: Service) {
        issueResponse.service = service
    }

    /**
     * Returns true when the manager does not know the service, including when the issue has no
     * service name.
     */
    fun isServiceAvailable(): Boolean {
        val serviceManager = AppComponent2.instance.serviceManager
        return serviceManager.getByName(
            issueResponse.service?.name
        )?.isDeviceAccount() ?: true
    }

    /**
     * Example: a cid with a null date gives false.
     */
    fun isIssueReady(): Boolean =
        issueResponse.cid != null && issueResponse.date != null

    /**
     * Both are set by startPurchase. They are read by loadPaymentData's bundle check,
     * showPaymentScreen and showConfirmation.
     */
    var selectedBundle: Bundle? = null
    var bundleInfo: NewspaperBundleInfo? = null

    /**
     * After a purchase the service's subscription is read again (the new state is announced on
     * the bus), then the purchase is finished: a restored one opens the issue directly.
     */
    fun handleAccountStatus(restored: Boolean) {
        // The status request is not awaited. onPurchaseFinished runs immediately, and only errors
        // are handled, by logging.
        issueResponse.service?.let { service ->
            disposables.add(app.api.SubscriptionQueries.fetchSubscriptionStatusAsync(service).subscribe({}, { timber.log.Timber.e(it) }))
        }
        onPurchaseFinished(restored)
    }

    fun onPurchaseFinished(proceedDirectly: Boolean) {
        if (proceedDirectly) {
            proceedWithIssue()
        } else {
            showConfirmation()
        }
    }

    /**
     * The fragment type is 2 for steps 3 and 5 and for a paid bundle at step 7. It is 1 for steps
     * 4 and 8 and for an unpaid bundle at step 7. It is 0 for every other step. finishPayment runs
     * after either branch.
     */
    fun showConfirmation() {
        if (showPremiumConfirmation) {
            val bundle = selectedBundle
            val newspaperBundleInfo: NewspaperBundleInfo? = bundleInfo
            val arguments = android.os.Bundle()
            arguments.putBoolean("SHOW_CANCELATION_WARNING", false)
            arguments.putInt(
                PREMIUM_CONFIRMATION_FRAGMENT_TYPE,
                when (flowStep) {
                    3 -> 2
                    4 -> 1
                    5 -> 2
                    7 ->
                        when {
                            bundle?.isPaid == true -> 2
                            else -> 1
                        }
                    8 -> 1
                    else -> 0
                }
            )
            arguments.putBoolean(
                PREMIUM_CONFIRMATION_INCLUDE_SUPPLEMENTS,
                issueResponse.isPreview
            )
            arguments.putBoolean(
                PREMIUM_CONFIRMATION_SKIP_DOWNLOAD,
                issueResponse.isAvailable
            )
            // Bundle info takes precedence. Its branch also overwrites issueSchedule with the
            // bundle's period type, which the lines below read, so this must run first.
            val value = when {
                newspaperBundleInfo != null -> {
                    NewspaperInfo().apply {
                        title = newspaperBundleInfo.catalogId
                        date = newspaperBundleInfo.issueDate
                        countryCode = app.di2.AppComponent2.getInstance().serviceManager.currentService?.name
                        this@PaymentViewModel.issueSchedule = newspaperBundleInfo.periodType
                    }
                }
                issueResponse.cid != null && issueResponse.date != null -> {
                    NewspaperInfo().apply {
                        title = issueResponse.cid
                        date = issueResponse.date
                        countryCode = issueResponse.service?.name
                    }
                }
                else -> null
            }
            arguments.putParcelable("NEWSPAPER_INFO", value)

            val issueSchedule = this.issueSchedule
            // Passes the schedule's ordinal, or -1 when there is none.
            arguments.putInt(ARG_ISSUE_SCHEDULE_KEY, issueSchedule?.ordinal ?: -1)
            postEvent(PaymentAction.OpenScreen(PaymentAction.Screen.Confirmation, arguments, -1))
        } else {
            proceedWithIssue()
        }
        finishPayment()
    }

    /**
     * Cancels every pending subscription before billing is released, so no callback reaches this
     * instance afterwards.
     */
    override fun onCleared() {
        purchaseProductId = null
        disposables.clear()
        billingService.release()
        paymentDataDelegate.run {
            if (appConfiguration.paymentSettings.inAppBillingEnabled) {
                billingService.release()
            }
        }
    }

    /**
     * Chooses the AuthorizeAccount screen over RegisterAccount when startPurchase needs an
     * account. initialize sets it to true.
     */
    var authorizeAccount = false

    var issueSchedule: IssuePeriod? = null

    /**
     * The dispatch flag of the most recent successful load.
     */
    var dispatchEnabled = false

    companion object {
        /**
         * The request codes handleActivityResult matches. startPurchase uses the link-account
         * code.
         */
        const val REQUEST_CODE_CHECKOUT_AUTHORIZE: Int = 2000
        const val REQUEST_CODE_CHECKOUT_LINK_ACCOUNT: Int = 2002
        private const val PAYMENT_VM_BKEY_CONTENT_TYPE = "PaymentViewModelContentTypeKey"
        private const val PAYMENT_VM_BKEY_PREMIUM_CONFIRMATION = "PaymentViewModelPremiumConfirmationKey"
        private const val PAYMENT_VM_BKEY_ISSUE_SCHEDULE = "PaymentViewModelIssueScheduleKey"
        private const val PREMIUM_CONFIRMATION_FRAGMENT_TYPE = "PremiumConfirmationFragmentType"
        private const val PREMIUM_CONFIRMATION_INCLUDE_SUPPLEMENTS = "INCLUDE_SUPPLEMENTS"
        private const val PREMIUM_CONFIRMATION_SKIP_DOWNLOAD = "SKIP_DOWNLOAD"
        private const val ARG_ISSUE_SCHEDULE_KEY = "ISSUE_SCHEDULE_KEY"
    }

    /**
     * Runs after acknowledgment. Each purchased product id that matches an IAP product is tracked
     * with that product's name and price. A trial start is tracked once for each purchased id that
     * equals the plan's id, and only if the plan is trial-eligible.
     */
    fun processPurchases(purchase: Purchase?) {
        purchase?.products?.forEach { productId ->
            issueResponse.iapProducts.firstOrNull {
                it.skuDetails?.productId == productId
            }?.let {
                analyticsTracker.trackInAppPurchase(it.name, it.productPrice)
            }
        }
        val plan = subscriptionPlan
        plan?.run {
            purchase?.products?.forEach { productId ->
                if (plan.id == productId) {
                    if (plan.isTrialEligible()) {
                        analyticsTracker.trackTrialStarted()
                    }
                }
            }
        }
    }
}
