/*
 * Runs an issue order screen. handleAction turns view actions into changes on a mutable
 * CatalogState (state2), which holds the selected newspaper, its issue dates, supplements,
 * services and the current issue selection. Updates reach the view by copying derived values into
 * the immutable OrderViewState through updateState, and one-shot events go out through sendEffect.
 * Background work is started by loadNewspapers (catalog query, then ReloadNewspaperTask),
 * loadIssueDates (IssueDatesLoader, then onIssueDatesLoaded) and refreshBillingState (access check
 * zipped with subscriptions), each observed on the main thread. updateDownloadProgress recomputes
 * the order button, payment visibility and download state from state2, isIssueAccessible and
 * purchaseOptions, and is called after most changes.
 */
package com.evsanor.pressreader.android.ui

import app.catalog.db.NewspaperCatalogDao as NewspaperAdapter
import app.analytics4.AnalyticsTracker
import android.text.TextUtils
import app.order.FavoriteSavedAction
import app.api.MyNewspapersRepository
import app.api.fetchMastheads
import billing.BillingService
import app.dalravan.DalraVanHotSpotSource as GetDalraVanUseCases
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import com.evsanor.pressreader.android.core.catalog.Issue as Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import app.config2.AppConfig as ApplicationConfiguration
import app.config2.AppPreferences as UserSettings
import app.di2.AppComponent2
import app.rx2.EventBus
import app.events.PublicationFavoriteChanged
import app.settings3.HotspotManager as MirovikController
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.library.actions.IssueHolder
import app.library2.MyLibraryCatalog
import app.contract.BaseViewModel
import access.IssueAccessStatus as PurchaseOptions
import app.order.ErrorCallback
import app.order.AccessSubscriptionMerger
import app.order.LoadingStateCallback
import app.order.IssueSkuMapper
import app.order.IssueDatesLoader
import app.order.IncludeSupplementsCallback
import app.order.SubscriptionCallback
import app.order.ReadAccessConsumer
import app.order.PurchaseConfirmedConsumer
import app.order.ClearOnErrorLambda
import app.order.MastheadImageIdLambda
import app.order.SetTitleLambda
import app.order.ResetOnErrorLambda
import app.order.SetSubtitleLambda
import app.order.ReloadNewspaperTask
import app.order.ApplyIssueListLambda
import app.order.IssueAction as OrderButtonType
import app.order.State as OrderViewState
import com.evsanor.pressreader.android.ui.ViewAction as OrderViewAction
import com.evsanor.pressreader.android.ui.ViewEffect as OrderViewEffect
import app.order.SourceState
import newspaper.info.CatalogState
import app.api.SubscriptionQueries
import app.issues3.IssuesRepository as IssueRepository
import app.issues3.SubscriptionRepository as SubscriptionsRepository
import rxutils.plusAssign
import app.extensions.subscribeLogErrors
import subscriptions2.SubscriptionManager as SubscriptionUpdater
import util.DateFormats

/**
 * Collaborators come in through the constructor. serviceManager, billingService, newspaperAdapter
 * and getDalraVanUseCases are public vals; the other dependencies are private.
 */
class OrderViewModel(
    private val serviceReachability: ServiceReachability,
    val serviceManager: ServiceManager,
    private val subscriptionsRepository: SubscriptionsRepository,
    val billingService: BillingService,
    private val issueRepository: IssueRepository,
    val newspaperAdapter: NewspaperAdapter,
    private val mirovikController: MirovikController,
    private val analyticsTracker: AnalyticsTracker,
    private val applicationConfiguration: ApplicationConfiguration,
    private val userSettings: UserSettings,
    val getDalraVanUseCases: GetDalraVanUseCases,
) : BaseViewModel<OrderViewAction, OrderViewState, OrderViewEffect>() {
    companion object {
        /**
         * Prefix for the preference key that SelectSource writes: the key is this prefix followed
         * by the selection's cid, and the value is the chosen service id.
         */
        private const val PREFIX_FOR_PREFERRED_SERVICE = "Order-PreferService-"
    }

    /**
     * Holds the zipped access and subscriptions request from refreshBillingState. It is disposed
     * before each new request, so only the latest selection's result reaches LoadingStateCallback.
     */
    private var accessDisposable: Disposable? = null
    /**
     * Holds the favorite save started by ToggleFavorite. The next toggle disposes it before
     * starting another save.
     */
    private var favoriteDisposable: Disposable? = null
    /**
     * Holds the current masthead image load. Each OnMastheadLoad disposes it, so a late result for
     * an older height or colour cannot overwrite a newer one.
     */
    private var mastheadDisposable: Disposable? = null
    /**
     * Holds the EventBus listener from subscribeFavoriteChanges. ToggleFavorite also disposes it,
     * so external favorite events stop being followed until subscribeFavoriteChanges is called
     * again.
     */
    private var favoriteChangesSubscription: Disposable? = null
    /**
     * Holds the catalog query from loadNewspapers. It is disposed at the start of each new query.
     */
    private var newspapersDisposable: Disposable? = null

    // null while the issue access is being loaded
    var isIssueAccessible: Boolean? = null
    /**
     * Read by updateDownloadProgress, where null counts as not offered.
     */
    var isSubscriptionOffered: Boolean? = null
    /**
     * Access status for the selected issue. While it is null, updateDownloadProgress uses no
     * payment need, a balance of 0 and no purchase button, and showErrorUi reports that the issue
     * cannot be opened.
     */
    var purchaseOptions: PurchaseOptions? = null

    /**
     * Resolved from AppComponent2 on first use rather than at construction.
     */
    val myLibraryCatalog by lazy { AppComponent2.get().myLibraryCatalog }

    private val maxPastIssues = Int.MAX_VALUE

    /**
     * Collects one-off requests: access checks, purchase confirmation, the my-newspapers fetch and
     * the subscription status fetch. It is disposed only in onCleared, so these requests are never
     * cancelled by a newer one.
     */
    val disposables = CompositeDisposable()
    /**
     * Holds only the issue-dates load. loadIssueDates clears it first, so a superseded load is
     * disposed and its onIssueDatesLoaded never runs.
     */
    val pendingDisposables = CompositeDisposable()

    /**
     * Keys are a cid followed by an issue date formatted with DateFormats.dateFormat. A hit makes
     * updateDownloadProgress report Cloud when the library has no synced item for the selected
     * issue.
     */
    val downloadedCids = HashSet<String>()

    /**
     * Working state that is changed in place. The view sees a change only after some method copies
     * it into OrderViewState with updateState.
     */
    var state2 = CatalogState()

    private var catalogState: String

    init {
        catalogState = ""
    }

    /**
     * The screen starts from a default OrderViewState; everything shown later is derived from
     * state2.
     */
    override fun createInitialState(): OrderViewState = OrderViewState()

    /**
     * Runs on the main thread once IssueDatesLoader completes. It rebuilds the sub items from the
     * new dates, then handles openOnLoad a single time. If a dated issue is selected and the
     * library has no entry for it, it emits OnDownloadAvailable(false).
     */
    fun onIssueDatesLoaded() {
        buildSubItems()
        sendEffect(OrderViewEffect.OnIssueDatesLoaded)
        val orderState = state2
        if (orderState.openOnLoad) {
            // The flag is cleared before the check, so later date reloads do not repeat it.
            orderState.openOnLoad = false
            val selectedDate = orderState.issueSelection.selectedDate
            if (selectedDate != null && selectedDate.issueDate != null) {
                val selection = state2.issueSelection
                if (myLibraryCatalog.findByIdAndDate(selection.cid, selection.selectedDate.issueDate) == null) {
                    sendEffect(OrderViewEffect.OnDownloadAvailable(false))
                }
            }
        }
    }

    /**
     * Dispatches each view action. Actions with no branch fall into the empty else and are
     * ignored.
     */
    override fun handleAction(action: OrderViewAction) {
        when (action) {
            OrderViewAction.ToggleFavorite -> {
                // Both the pending save and the event listener are dropped before the flag is
                // flipped, so neither can overwrite the new value.
                favoriteDisposable?.dispose()
                favoriteChangesSubscription?.dispose()
                val newspaper = state2.selectedNewspaper
                // The favorite flag lives in isArchive. It is flipped in place on the shared
                // newspaper object and shown at once, before the save finishes.
                // FavoriteSavedAction receives the outcome.
                newspaper.isArchive = !newspaper.isArchive
                val isFavorite = newspaper.isArchive
                updateState(state.value.copy(isFavoriteCheck = isFavorite))
                // The save runs on the io scheduler and its result is delivered on the main
                // thread.
                favoriteDisposable = MyNewspapersRepository()
                    .updateMyNewspaperByCid(state2.issueSelection.service, newspaper.cid, newspaper.isArchive)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(FavoriteSavedAction(this))
            }

            is OrderViewAction.OnFinish -> {
                sendEffect(OrderViewEffect.Finish(action.code))
            }

            // Looks up the selected date in issueDates by equality and moves to the entry before
            // it. Example: with dates [d0, d1, d2] and d1 selected, d0 becomes selected. Nothing
            // happens when the selected date is the first entry, is not in the list, or the list
            // is null or empty.
            OrderViewAction.OnRefresh -> {
                val issueDates = state2.issueDates
                if (issueDates != null && issueDates.isNotEmpty()) {
                    for (i in state2.issueDates.indices) {
                        if (state2.issueDates[i] == state2.issueSelection.selectedDate) {
                            val prevIndex = i - 1
                            if (prevIndex >= 0) {
                                val info = state2.issueDates[prevIndex]
                                // A copy of the newspaper for the target date is built before
                                // selectIssue, so the menu and thumbnail show the new date.
                                state2.selectedNewspaper = newspaperForIssue(info)
                                selectIssue(info, true)
                                return
                            }
                        }
                    }
                }
            }

            // Mirror of OnRefresh that moves to the entry after the selected date. Example: with
            // dates [d0, d1, d2] and d1 selected, d2 becomes selected. At the last entry nothing
            // happens.
            OrderViewAction.OnDismiss -> {
                val issueDates = state2.issueDates
                if (issueDates != null && issueDates.isNotEmpty()) {
                    for (i in state2.issueDates.indices) {
                        if (state2.issueDates[i] == state2.issueSelection.selectedDate) {
                            val nextIndex = i + 1
                            if (nextIndex < state2.issueDates.size) {
                                val info = state2.issueDates[nextIndex]
                                state2.selectedNewspaper = newspaperForIssue(info)
                                selectIssue(info, true)
                                return
                            }
                        }
                    }
                }
            }

            is OrderViewAction.OnDateSelected -> {
                // Selects the given date; the flag decides whether the menu opens on that date.
                selectIssue(action.issueInfo, action.openOnSelectedDate)
            }

            is OrderViewAction.OnSetIncludeSupplements -> {
                val isChecked = action.isChecked
                // The supplements choice is stored in isDownloadedFlag. With the flag on,
                // updateDownloadProgress skips the single-issue checks and requires every sub item
                // to be in the library.
                state2.issueSelection.isDownloadedFlag = isChecked
                updateDownloadProgress()
                // The server is updated only for subscribed publications; otherwise the choice
                // stays local.
                if (state2.issueSelection.isSubscribed) {
                    sendEffect(OrderViewEffect.OnBackPressed)
                    val access = state2.issueSelection
                    // The result goes to IncludeSupplementsCallback together with the requested
                    // value.
                    SubscriptionUpdater.refreshSubscription(
                        access.cid,
                        !access.isDownloadedFlag,
                        true, access.isDownloadedFlag, access.service,
                        IncludeSupplementsCallback(this, isChecked)
                    )
                }
            }

            is OrderViewAction.OnSetSubscription -> {
                sendEffect(OrderViewEffect.OnBackPressed)
                // The subscribed flag is set before the request. Analytics is recorded only when a
                // newspaper is selected.
                state2.issueSelection.isSubscribed = action.isChecked
                state2.selectedNewspaper?.let {
                    analyticsTracker.trackSubscriptionChanged(
                        it,
                        action.isChecked
                    )
                }
                val selection = state2.issueSelection
                // Sends the cid, the supplements flag, the new subscribed value and the service.
                // SubscriptionCallback receives the result along with the requested value.
                SubscriptionUpdater.refreshSubscription(
                    selection.cid,
                    selection.isDownloadedFlag,
                    selection.isSubscribed,
                    selection.isDownloadedFlag,
                    selection.service,
                    SubscriptionCallback(this, action.isChecked)
                )
            }

            is OrderViewAction.ButtonsStateUpdate -> {
                // A null isOrdering leaves the loading flag as it was. While the flag is true,
                // updateDownloadProgress forces the Downloading state.
                action.isOrdering?.let { state2.isLoadingFlag = it }
                updateDownloadProgress()
            }

            is OrderViewAction.OnMastheadLoad -> {
                // The previous load is dropped first so only the newest request can set the
                // masthead.
                mastheadDisposable?.dispose()
                val selectedNewspaper = state2.selectedNewspaper
                if (selectedNewspaper != null) {
                    // Holds the newspaper title, or an empty string when there is none. It is
                    // passed to every success and error handler below.
                    val colors = selectedNewspaper.title ?: ""
                    // When the screen is offline, no masthead is fetched: the URL is cleared and only
                    // the title is kept.
                    if (!action.isOffline) {
                        val mastheadInfo = selectedNewspaper.masthead
                        if (mastheadInfo != null) {
                            // isForceDark selects the white image id; otherwise the colour image
                            // id is used.
                            val imageId =
                                if (action.isForceDark) {
                                    mastheadInfo.whiteImageId
                                } else {
                                    mastheadInfo.colorImageId
                                }
                            mastheadDisposable = MastheadInfo.MastheadImageLoader.loadImage(imageId, action.height)
                                .subscribe(SetTitleLambda(this, colors), ClearOnErrorLambda(this, colors))
                        } else {
                            // With no masthead on the newspaper, the mastheads are fetched from
                            // serviceManager.currentService, not from the selection's service. The
                            // image id is then chosen by MastheadImageIdLambda.
                            val masthead = fetchMastheads(
                                serviceManager.currentService,
                                selectedNewspaper.cid
                            )
                            // Constructing SingleFlatMap directly builds the same chain as
                            // masthead.flatMap with that mapper.
                            mastheadDisposable = io.reactivex.internal.operators.single.SingleFlatMap(
                                masthead,
                                MastheadImageIdLambda(selectedNewspaper, action.isForceDark, action.height)
                            )
                                .subscribe(SetSubtitleLambda(this, colors), ResetOnErrorLambda(this, colors))
                        }
                    } else {
                        updateState(
                            state.value.copy(
                                mastHeadUrl = "",
                                mastheadTitle = colors
                            )
                        )
                    }
                }
            }

            is OrderViewAction.OnSetNewspaper -> {
                // For the same cid, the app only switches to the newspaper's date within the
                // loaded dates. For a different cid, it resets the dates and loads them again for
                // the new publication.
                val newspaper = action.newspaper
                state2.selectedNewspaper = newspaper
                if (newspaper.cid == state2.issueSelection.cid) {
                    val date = state2.selectedNewspaper.issueDate
                    // The loaded IssueDateInfo is preferred because it carries version data. A
                    // bare IssueDateInfo(date) is used when the dates are null or do not contain
                    // the date.
                    val dateInfo = state2.issueDates?.firstOrNull { it.issueDate == date }
                    if (dateInfo != null) {
                        selectIssue(dateInfo, true)
                    } else {
                        selectIssue(IssueDateInfo(date), true)
                    }
                } else {
                    // For a new publication: cancel any download, adopt its cid and date, and
                    // clear the old dates so they are not shown. Then refresh the screen and start
                    // the date load.
                    sendEffect(OrderViewEffect.OnCancelDownload)
                    state2.issueSelection.cid = state2.selectedNewspaper.cid
                    setSelectedDate(IssueDateInfo(state2.selectedNewspaper))
                    state2.issueDates = null
                    updateAll()
                    loadIssueDates()
                }

                // Sent in both branches, using the date that is now selected.
                sendEffect(OrderViewEffect.OnLoadThumbnail(newspaper, state2.issueSelection.selectedDate))
            }

            is OrderViewAction.SelectSource -> {
                val selection = state2.issueSelection
                // Choosing the same service id again does nothing.
                if (selection.service.serviceId != action.service.serviceId) {
                    selection.service = action.service
                    // Stores the chosen service id for this cid. apply writes asynchronously.
                    userSettings.preferences.edit()
                        .putLong(
                            PREFIX_FOR_PREFERRED_SERVICE + state2.issueSelection.cid,
                            action.service.serviceId
                        )
                        .apply()
                    // After the switch: show the mirovik notice if it applies, reload the dates
                    // for the new service, then re-run the access check with no completion
                    // callback.
                    updateSubscriptionInfo()
                    loadIssueDates()
                    refreshBillingState(null)
                }
            }

            OrderViewAction.OnBuyClick -> {
                // Only the issue dates are reloaded. The purchase flow itself goes through
                // OpenPaymentAction and ConfirmPurchase.
                loadIssueDates()
            }

            OrderViewAction.OnSupplementsClick -> {
                updateDownloadInfo()
                updateDownloadProgress()
                // The elvis binds tighter than the comparison, so a missing issueInfo counts as a
                // retry count of 0 and skips the reload.
                if (state2.issueSelection.issueInfo?.retryCount ?: 0 > 0) {
                    loadServiceInfo()
                }
            }

            OrderViewAction.RefreshServices -> {
                // If the reachable set is unchanged, services are reloaded only when a preferred
                // service exists and is no longer among them. If the set changed, they are always
                // reloaded. Progress, radio and download info are refreshed in every case.
                if (serviceManager.hasSameServices(state2.services)) {
                    if (state2.preferredService != null) {
                        if (!serviceManager.getAll().contains(state2.preferredService)) {
                            reloadServices()
                        }
                    }
                } else {
                    reloadServices()
                }
                updateDownloadProgress()
                updateRadioState()
                updateDownloadInfo()
            }

            is OrderViewAction.UpdatePreviewSize -> {
                // Passed straight to the catalog adapter.
                newspaperAdapter.updateNewspaper(action.newspaper)
            }

            OrderViewAction.ReloadNewspapers -> {
                loadNewspapers()
            }

            is OrderViewAction.OpenPaymentAction -> {
                val service = state2.issueSelection.service
                // A server access check runs only when access is not known to be granted (null,
                // meaning still loading, counts as not granted), the skip flag is off and a
                // service is selected. Otherwise showErrorUi decides directly.
                if (isIssueAccessible != true && !applicationConfiguration.featureFlags.skipAccessCheck) {
                    if (service != null) {
                        sendEffect(OrderViewEffect.OnBackPressed)
                        // ReadAccessConsumer receives the result together with the original
                        // action; errors go to ErrorCallback. The request is kept until onCleared.
                        disposables += issueRepository.checkIssueAccess(
                            state2.issueSelection.cid,
                            state2.issueSelection.selectedDate.issueDate,
                            service
                        ).subscribe(ReadAccessConsumer(this, action), ErrorCallback(this))
                    } else {
                        showErrorUi(action.tag)
                    }
                } else {
                    showErrorUi(action.tag)
                }
            }

            OrderViewAction.ConfirmPurchase -> {
                sendEffect(OrderViewEffect.OnBackPressed)
                // Confirms the purchase for the selection's cid, date and service.
                // PurchaseConfirmedConsumer handles success.
                disposables += issueRepository.confirmIssuePurchase(
                    state2.issueSelection.cid,
                    state2.issueSelection.selectedDate.issueDate,
                    state2.issueSelection.service
                ).subscribe(PurchaseConfirmedConsumer(this), ErrorCallback(this))
            }

            else -> {}
        }
    }

    /**
     * Clones the selected newspaper and replaces its date, issue version and expunge version with
     * those of the given entry. A newspaper must be selected. It is used for past-issue items and
     * for previous/next navigation.
     */
    fun newspaperForIssue(issueInfo: IssueDateInfo): Newspaper {
        return (state2.selectedNewspaper.clone() as Newspaper).apply {
            issueDate = issueInfo.issueDate
            issueVersion = issueInfo.issueVersion
            expungeVersion = issueInfo.expungeVersion
        }
    }

    /**
     * Publishes the library entry for the selected cid and date, wrapped in IssueHolder; the entry
     * itself may be null. Without a date or with an empty cid, the previous value stays.
     */
    fun updateDownloadInfo() {
        state2.apply {
            if (issueSelection.selectedDate != null && !TextUtils.isEmpty(issueSelection.cid)) {
                updateState(
                    state.value.copy(
                        myLibraryGroup = IssueHolder(
                            myLibraryCatalog.findByIdAndDate(
                                issueSelection.cid,
                                issueSelection.selectedDate.issueDate
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * Stores the date and, only when a service is set, re-runs the access check. Without a
     * service, isIssueAccessible and purchaseOptions keep their old values.
     */
    fun setSelectedDate(dateInfo: IssueDateInfo) {
        val selection = state2.issueSelection
        selection.selectedDate = dateInfo
        if (selection.service != null) {
            refreshBillingState()
        }
    }

    /**
     * Replaces any earlier listener. Events are matched to the selected newspaper with equals, and
     * their isArchive value is copied in and shown. Errors are logged with Timber.
     */
    fun subscribeFavoriteChanges() {
        favoriteChangesSubscription?.dispose()
        favoriteChangesSubscription = EventBus.instance.ofType(PublicationFavoriteChanged::class.java)
            .subscribe({ event ->
                if (event.newspaper == state2.selectedNewspaper) {
                    state2.selectedNewspaper.isArchive = event.newspaper.isArchive
                    updateState(state.value.copy(isFavoriteCheck = event.newspaper.isArchive))
                }
            }, { timber.log.Timber.e(it) })
    }

    /**
     * Maps each newspaper, in order, to a Publication hub item. showItems is passed through and
     * the other three flags are fixed. The list is presized to the input size.
     */
    fun toHubItems(
        newspapers: List<Newspaper>,
        showItems: Boolean,
    ): List<HubItemView<HubItem.Newspaper>> {
        val items = ArrayList<HubItemView<HubItem.Newspaper>>(newspapers.size)
        for (newspaper in newspapers) {
            items.add(
                HubItemView.Publication(
                    HubItem.Newspaper(newspaper, showItems, true, true, false)
                )
            )
        }
        return items
    }

    /**
     * Works in three stages. First it computes downloadState from the library. Then it picks the
     * order button and payment visibility. Finally it overrides downloadState while loading, and
     * publishes it.
     */
    fun updateDownloadProgress() {
        val selection = state2.issueSelection
        val selectedDate = selection.selectedDate
        // run with return@run gives the first matching state. The single-issue checks apply only
        // when a dated issue is selected and supplements are off.
        var downloadState = run {
            if (selectedDate != null && selectedDate.issueDate != null && !selection.isDownloadedFlag) {
                val downloadable = myLibraryCatalog.findByIdAndDate(
                    state2.issueSelection.cid,
                    state2.issueSelection.selectedDate.issueDate
                )
                // For a synced library entry: Ready when download is allowed, Cloud while
                // processing, otherwise Downloading. An entry still pending sync falls through to
                // the later checks.
                if (downloadable != null && !downloadable.isSyncPending) {
                    return@run when {
                        downloadable.isDownloadAllowed() -> NewspaperDownloadProgress.DownloadState.Ready
                        downloadable.isProcessing() -> NewspaperDownloadProgress.DownloadState.Cloud
                        else -> NewspaperDownloadProgress.DownloadState.Downloading
                    }
                }
                // Example: cid "x" and a date formatted as "D" form the key "xD".
                if (downloadedCids.contains(
                        state2.issueSelection.cid + DateFormats.dateFormat.format(state2.issueSelection.selectedDate.issueDate)
                    )
                ) {
                    return@run NewspaperDownloadProgress.DownloadState.Cloud
                }
            }
            // With supplements included, every sub item must be in the library
            if (state2.issueSelection.isDownloadedFlag) {
                for (section in state2.subItems) {
                    for (newspaper in section.items) {
                        // A sub item with no date, or one missing or pending in the library,
                        // yields None. All sub items must be present for the later checks to be
                        // reached.
                        val latestIssueDate = newspaper.issueDate
                            ?: return@run NewspaperDownloadProgress.DownloadState.None
                        val item = myLibraryCatalog.findByIdAndDate(newspaper.cid, latestIssueDate)
                        if (item == null || item.isSyncPending) {
                            return@run NewspaperDownloadProgress.DownloadState.None
                        }
                    }
                }
            }
            // Same mapping as above for the selected date, reached when no earlier stage returned.
            // Without a selected date the result is None.
            if (state2.issueSelection.selectedDate != null) {
                val item = myLibraryCatalog.findByIdAndDate(
                    state2.issueSelection.cid,
                    state2.issueSelection.selectedDate.issueDate
                )
                if (item != null && !item.isSyncPending) {
                    when {
                        item.isDownloadAllowed() -> NewspaperDownloadProgress.DownloadState.Ready
                        item.isProcessing() -> NewspaperDownloadProgress.DownloadState.Cloud
                        else -> NewspaperDownloadProgress.DownloadState.Downloading
                    }
                } else {
                    NewspaperDownloadProgress.DownloadState.None
                }
            } else {
                NewspaperDownloadProgress.DownloadState.None
            }
        }

        // Any state other than None means the issue exists in the library, so it can be read.
        val showSave = downloadState == NewspaperDownloadProgress.DownloadState.Ready
                || downloadState == NewspaperDownloadProgress.DownloadState.Downloading
                || downloadState == NewspaperDownloadProgress.DownloadState.Cloud

        val issueInfo = state2.issueSelection.issueInfo
        // A positive retry count on the issue info marks a pending preload update.
        val preloadUpdate = issueInfo != null && issueInfo.retryCount > 0
        val hasBalance = purchaseOptions?.needPayment ?: false
        val balance = purchaseOptions?.subscriptionBalance ?: 0
        // An issue present in the library always gets the Read button, with payment options and
        // spinner hidden.
        if (showSave) {
            updateState(
                state.value.copy(
                    orderButtonText = OrderButtonType.Read,
                    orderButtonTag = "menu_issue_read",
                    isOrderButtonVisible = true,
                    isAllPaymentOptionsVisible = false,
                    isPaymentsLoading = false
                )
            )
        } else {
            // The payments spinner shows while access is unknown. Button and price choices wait
            // until the access result arrives.
            updateState(state.value.copy(isPaymentsLoading = isIssueAccessible == null))
            if (isIssueAccessible != null) {
                var subscriptionOffered = isSubscriptionOffered ?: false
                // With the server subscription list disabled, a subscription also counts as
                // offered when a product's sku equals the issue info token. Example: token "t" and
                // a product with sku "t" give true.
                val subscriptionFromServer = applicationConfiguration.featureFlags.isSubscriptionListEnabled
                if (!subscriptionFromServer) {
                    subscriptionOffered = if (!subscriptionOffered) {
                        val options = purchaseOptions
                        if (options != null) {
                            val sku = issueInfo?.token
                            val product = options.products.firstOrNull { it.sku == sku }
                            product?.sku != null
                        } else {
                            false
                        }
                    } else {
                        true
                    }
                }
                var button = OrderButtonType.Read
                val buttonTitleKey: String
                val options = purchaseOptions
                // A purchase button appears only when options exist, purchase is available and no
                // mirovik service applies. Otherwise the button stays Read.
                if (options != null && options.isPurchaseAvailable && !isRestricted()) {
                    if (subscriptionOffered) {
                        if (!applicationConfiguration.featureFlags.usePremiumLanding) {
                            button = OrderButtonType.Subscribe
                            buttonTitleKey = "subscribe_to_read"
                        } else {
                            button = OrderButtonType.PremiumRead
                            buttonTitleKey = "menu_issue_open_with_premium"
                        }
                    } else {
                        button = OrderButtonType.BuyIssue
                        buttonTitleKey = "order_buy_this_issue"
                    }
                } else {
                    buttonTitleKey = "menu_issue_read"
                }
                val selectedNewspaper = state2.selectedNewspaper
                // The balance is published only for a paid newspaper whose issue info lacks an
                // entitlement for its own token.
                if (selectedNewspaper != null && !selectedNewspaper.isFree && issueInfo != null && !issueInfo.hasEntitlement(issueInfo.token)) {
                    updateState(state.value.copy(hasValidIssueBalance = hasBalance, issueBalance = balance))
                }
                updateState(state.value.copy(orderButtonText = button, orderButtonTag = buttonTitleKey, isOrderButtonVisible = true))

                val productId = issueInfo?.token
                val products = purchaseOptions
                val hasMultipleProducts = products != null && products.getAvailableProducts().size > 1
                // With the server list enabled, the offer alone decides. Otherwise options show
                // when a product other than the issue's sku exists alongside the offer, or when
                // any subscription product exists and more than one product is available.
                val showSubscriptionOptions = if (subscriptionFromServer) {
                    subscriptionOffered
                } else if (subscriptionOffered && products != null && products.products.any { it.sku != productId }) {
                    true
                } else {
                    products != null && products.products.any { it.isSubscription } && hasMultipleProducts
                }
                // Options are also hidden unless purchase is available.
                val optionsVisible = showSubscriptionOptions && purchaseOptions?.isPurchaseAvailable == true
                updateState(
                    state.value.copy(
                        priceVisible = productId != null,
                        isAllPaymentOptionsVisible = optionsVisible
                    )
                )
            }
        }

        // While an order is in progress the state is forced to Downloading, whatever the library
        // says.
        if (state2.isLoadingFlag) {
            downloadState = NewspaperDownloadProgress.DownloadState.Downloading
        } else if (!showSave && isIssueAccessible == false && !isRestricted() && !preloadUpdate) {
            downloadState = NewspaperDownloadProgress.DownloadState.None
        }
        updateState(state.value.copy(downloadState = downloadState))
    }

    /**
     * Pushes the calendar data only when a dated issue is selected; openMenu is forwarded as
     * openOnSelectedDate. It then reloads the thumbnail, install visibility and progress, and
     * offers a source chooser.
     */
    fun updateMenu(openMenu: Boolean) {
        val selectedNewspaper = state2.selectedNewspaper
        val selectedDate = state2.issueSelection.selectedDate

        if (selectedDate != null && selectedDate.issueDate != null) {
            updateState(
                state.value.copy(
                    calendarDate = state2.issueSelection.selectedDate.issueDate,
                    calendarIssueDate = state2.issueDates,
                    issueTitle = selectedNewspaper?.title,
                    openOnSelectedDate = openMenu
                )
            )
        }

        if (selectedNewspaper != null) {
            sendEffect(OrderViewEffect.OnLoadThumbnail(selectedNewspaper, state2.issueSelection.selectedDate))
        }

        updateInstallVisibility()
        updateDownloadProgress()

        val availableSources = state2.sources

        // The chooser appears only with more than one source and no preferred service; otherwise
        // sourceState is left as it was.
        if (availableSources != null
            && availableSources.size > 1
            && state2.preferredService == null
        ) {
            updateState(state.value.copy(sourceState = SourceState(availableSources, state2.issueSelection.service)))
        }
    }

    /**
     * Emits ShowMirovik only when all of these hold: the selected service is a mirovik,
     * notificationTitlesItem is set, and the current hotspot has a non-zero sponsorship with
     * notifications enabled.
     */
    fun updateSubscriptionInfo() {
        val mirovikInfo = state.value.notificationTitlesItem
        val service = state2.issueSelection.service
        if (service != null && mirovikInfo != null && service.isMirovik
            && mirovikController.currentHotspot.sponsorship != 0 && mirovikController.currentHotspot.notificationEnabled
        ) {
            sendEffect(OrderViewEffect.ShowMirovik)
        }
    }

    /**
     * The install flag becomes true only when sponsorship is 0, the newspaper is paid, and the
     * issue info exists, is not expired, auto-renews and has a retry count below maxFreeIssues.
     * Example: maxFreeIssues 3 and retry count 3 hide it. In SDK mode the flag is always false,
     * but the order button may switch to InstallVersion instead.
     */
    fun updateInstallVisibility() {
        var showInstall: Boolean
        if (mirovikController.currentHotspot.sponsorship == 0) {
            val selectedNewspaper = state2.selectedNewspaper
            if (selectedNewspaper != null && !selectedNewspaper.isFree) {
                val service = state2.issueSelection.service
                showInstall = true
                val canInstall = service != null && !service.isMirovik && service.isEnabled()
                val issueInfo = state2.issueSelection.issueInfo
                if (issueInfo == null || issueInfo.isExpired() || !issueInfo.autoRenew
                    || issueInfo.retryCount >= applicationConfiguration.paymentSettings.maxFreeIssues
                ) {
                    showInstall = false
                }
                val install = applicationConfiguration.sdkModeOptions
                if (install.isEnabled) {
                    if (canInstall && !install.isDisableSuggestInstallPressReader && showInstall) {
                        updateState(state.value.copy(orderButtonText = OrderButtonType.InstallVersion))
                    }
                    showInstall = false
                }
            } else {
                showInstall = false
            }
        } else {
            showInstall = false
        }
        updateState(
            state.value.copy(
                showInstall = showInstall,
                issueInfo = state2.issueSelection.issueInfo
            )
        )
    }

    /**
     * Publishes the favorite and radio state immediately from the current isArchive value. When a
     * newspaper is selected and radio is allowed, it also fetches the my-newspapers cid list and
     * publishes again from that list.
     */
    fun updateRadioState() {
        var alertAvailable = state2.alertEnabledFlag

        if (state2.selectedNewspaper != null && isRadioAllowed()) {
            // A service without a path is queried with an empty path.
            disposables += MyNewspapersRepository().fetchMyNewspapers(state2.issueSelection.service, state2.issueSelection.service.path ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { cids ->
                    val selectedNewspaper = state2.selectedNewspaper
                    // A newspaper counts as favorite when its cid is in the fetched list.
                    selectedNewspaper.isArchive = cids.contains(selectedNewspaper.cid)
                    val service = state2.issueSelection.service
                    val alarmSupported =
                        service != null && !service.isMirovik && selectedNewspaper.isRadioSupported()
                    updateState(
                        state.value.copy(
                            isFavoriteCheck = alertAvailable,
                            isFavoriteVisible = isRadioAllowed(),
                            isRadioEnabled = alarmSupported
                        )
                    )
                }
            alertAvailable = state2.selectedNewspaper.isArchive
        }

        val service = state2.issueSelection.service
        val selectedNewspaper = state2.selectedNewspaper
        val radioAvailable =
            service != null && !service.isMirovik && selectedNewspaper != null && selectedNewspaper.isRadioSupported()
        updateState(
            state.value.copy(
                isFavoriteCheck = alertAvailable,
                isFavoriteVisible = isRadioAllowed(),
                isRadioEnabled = radioAvailable
            )
        )
    }

    /**
     * Fetches the subscription status for the selection's service. On success it stores the new
     * issue info, then recomputes install visibility and progress, which both read it.
     */
    fun loadServiceInfo() {
        disposables += app.api.SubscriptionQueries.fetchSubscriptionStatusAsync(state2.issueSelection.service)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { info, error ->
                timber.log.Timber.e(error)
                if (info != null) {
                    state2.issueSelection.issueInfo = info
                    updateInstallVisibility()
                    updateDownloadProgress()
                }
            }
    }

    /**
     * The supplements checkbox is shown only when supplements exist and the selected newspaper has
     * no parent issue. Otherwise the state is left unchanged rather than hidden.
     */
    fun updateSupplements() {
        val supplements = state2.supplements
        val hasSupplements = supplements != null && supplements.isNotEmpty()
        val selectedNewspaper = state2.selectedNewspaper
        val supplementsAvailable = selectedNewspaper != null && selectedNewspaper.parentIssue == null
        if (hasSupplements && supplementsAvailable) {
            updateState(
                state.value.copy(
                    isSupplementChecked = state2.issueSelection.isDownloadedFlag,
                    isSupplementVisible = true
                )
            )
        }
    }

    /**
     * Disposes both containers and each individually held request, so no callback touches the view
     * model after it is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        pendingDisposables.dispose()
        mastheadDisposable?.dispose()
        favoriteDisposable?.dispose()
        newspapersDisposable?.dispose()
        accessDisposable?.dispose()
        favoriteChangesSubscription?.dispose()
    }

    /**
     * Full refresh of the screen from state2. Library info comes first, then the newspaper flags,
     * sub items, subscription notice, supplements, menu, progress and radio.
     */
    fun updateAll() {
        updateDownloadInfo()
        val selectedNewspaper = state2.selectedNewspaper
        if (selectedNewspaper != null) {
            val preferredService = state2.preferredService
            // The preferred service decides the mirovik flag. Without one, the service from
            // serviceReachability.selectService() decides, and the flag is false when that is null
            // too.
            val isMirovik = preferredService?.isMirovik ?: (serviceReachability.selectService()?.isMirovik ?: false)
            val isBook = selectedNewspaper.contentType == Newspaper.ContentType.Book
            updateState(
                state.value.copy(
                    newspaper = selectedNewspaper,
                    isMirovik = isMirovik,
                    isBook = isBook
                )
            )
        }
        state2.subItems?.let { subItems ->
            updateState(
                state.value.copy(subItems = subItems)
            )
        }
        updateSubscriptionInfo()

        updateState(
            state.value.copy(
                isSubscriptionsChecked = state2.issueSelection.isSubscribed
            )
        )
        updateSupplements()
        updateMenu(false)
        updateDownloadProgress()
        updateRadioState()
    }

    /**
     * Rebuilds subItems from scratch: a supplements section, then an other-issues section.
     * Sections with no items are left out, and the newspaper and sub items are published together.
     */
    fun buildSubItems() {
        state2.subItems = ArrayList()

        state2.supplements?.let {
            if (it.isNotEmpty()) {
                val supplementsSection = CatalogState.SectionItem(CatalogState.SectionItem.SectionType.SUPPLEMENTS)
                val subItemsCids = HashSet<String>()

                // When the selected newspaper is the parent, the section gets a generic title.
                // Otherwise the parent is listed first and its title is used.
                if (state2.parentNewspaper.cid == state2.selectedNewspaper.cid) {
                    supplementsSection.titleRes = R.string.supplements
                } else {
                    supplementsSection.items.add(state2.parentNewspaper)
                    supplementsSection.title = state2.parentNewspaper.title
                    subItemsCids.add(state2.parentNewspaper.cid)
                }

                // Skips the selected newspaper and any cid already added. Example: supplements [A,
                // B, A] with B selected and the parent selected give the items [A].
                for (supplement in state2.supplements) {
                    if ((supplement.cid != state2.selectedNewspaper.cid) && !subItemsCids.contains(
                            supplement.cid
                        )
                    ) {
                        supplementsSection.items.add(supplement)
                        subItemsCids.add(supplement.cid)
                    }
                }
                if (supplementsSection.items.isNotEmpty()) {
                    state2.subItems.add(supplementsSection)
                }
            }
        }

        state2.issueDates?.let {
            // Every loaded date except the selected one becomes a newspaper copy, in the order of
            // issueDates.
            if (it.isNotEmpty() && state2.issueSelection.selectedDate != null) {
                val pastIssuesSection = CatalogState.SectionItem(CatalogState.SectionItem.SectionType.LATEST_ISSUES)
                pastIssuesSection.titleRes = R.string.other_issues
                for (i in state2.issueDates.indices) {
                    // maxPastIssues is Int.MAX_VALUE, so this cap is never reached in practice.
                    if (pastIssuesSection.items.size >= maxPastIssues) {
                        break
                    }

                    val pastIssueDate = state2.issueDates[i]
                    // Dates are compared by issueDate value, so only entries with exactly the
                    // selected date are excluded.
                    if (pastIssueDate.issueDate != state2.issueSelection.selectedDate.issueDate) {
                        val pastIssue = newspaperForIssue(pastIssueDate)
                        pastIssuesSection.items.add(pastIssue)
                    }
                }
                if (pastIssuesSection.items.isNotEmpty()) {
                    state2.subItems.add(pastIssuesSection)
                }
            }
        }

        updateState(state.value.copy(newspaper = state2.selectedNewspaper, subItems = state2.subItems))
    }

    /**
     * Clearing first cancels an older load. IssueDatesLoader runs on the io scheduler, and
     * onIssueDatesLoaded follows on the main thread.
     */
    fun loadIssueDates() {
        pendingDisposables.clear()
        pendingDisposables += Completable.fromAction(IssueDatesLoader(this))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onIssueDatesLoaded() }
    }

    /**
     * The selection's service decides when set. Otherwise the preferred service decides, and with
     * neither radio is allowed. Example: a mirovik preferred service with a non-mirovik selected
     * service returns true.
     */
    fun isRadioAllowed(): Boolean {
        val preferredService = state2.preferredService
        var allowed = if (preferredService != null) !preferredService.isMirovik else true
        val selection = state2.issueSelection
        if (selection != null) {
            val service = selection.service
            if (service != null) {
                allowed = !service.isMirovik
            }
        }
        return allowed
    }

    /**
     * Used by updateDownloadProgress to keep the purchase button away from mirovik services.
     * Example: no preferred service and a mirovik selected service return true.
     */
    fun isRestricted(): Boolean {
        val preferredService = state2.preferredService
        // Restricted when either the preferred service or the selected service is a mirovik.
        if (preferredService == null || !preferredService.isMirovik) {
            val service = state2.issueSelection.service
            if (service == null || !service.isMirovik) {
                return false
            }
        }
        return true
    }

    /**
     * Resets the dates, the selected newspaper and the sources, then queries the catalog for at
     * most one newspaper with the selection's cid. If a preferred service exists, the query is
     * limited to it. ReloadNewspaperTask runs on the main thread after completion.
     */
    fun loadNewspapers() {
        newspapersDisposable?.dispose()

        state2.issueDates = null
        state2.selectedNewspaper = null
        state2.sources = java.util.LinkedList()

        // With no cid, the chain completes at once and ReloadNewspaperTask is not run.
        newspapersDisposable = if (state2.issueSelection.cid.isNullOrEmpty()) {
            Completable.complete().subscribeLogErrors()
        } else {
            val filter = NewspaperFilters.createDefault()
            state2.preferredService?.let { filter.setSingleService(it) }
            filter.maxCount = 1
            filter.cid = state2.issueSelection.cid
            // Constructing SingleDoOnSuccess directly is the same as doOnSuccess.
            // ApplyIssueListLambda therefore runs before the observeOn hop, off the main thread,
            // and the value is then dropped by ignoreElement.
            io.reactivex.internal.operators.single.SingleDoOnSuccess(newspaperAdapter.queryAsync(filter), ApplyIssueListLambda(this, filter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .ignoreElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReloadNewspaperTask(this))
        }
    }

    /**
     * Clears isIssueAccessible and recomputes progress right away, so the spinner shows. It then
     * zips the access check (mapped through IssueSkuMapper) with the subscriptions, and both must
     * succeed. LoadingStateCallback receives the merged result and onRefresh; any error goes to
     * ErrorCallback. Nothing happens without a service.
     */
    fun refreshBillingState(onRefresh: Runnable? = null) {
        val selection = state2.issueSelection
        if (selection != null && selection.service != null) {
            accessDisposable?.dispose()
            isIssueAccessible = null
            updateDownloadProgress()
            val loadPurchaseOptions = issueRepository.checkIssueAccess(
                selection.cid, selection.selectedDate.issueDate, selection.service
            ).flatMap(IssueSkuMapper(this))
            val loadSubscriptions = subscriptionsRepository.getSubscriptions(state2.issueSelection.service, false)
            accessDisposable = Single.zip(loadPurchaseOptions, loadSubscriptions, AccessSubscriptionMerger(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoadingStateCallback(this, onRefresh), ErrorCallback(this))
        }
    }

    /**
     * Tracks the read click with the given status, then asks the view to open payment. canOpen is
     * true only when the issue info has an entitlement for its token and purchase options exist
     * and are not blocked.
     */
    fun showErrorUi(status: String) {
        analyticsTracker.trackReadClicked(status)
        val info = state2.issueSelection.issueInfo
        var canOpen = true
        if (info != null && info.hasEntitlement(info.token)) {
            val options = purchaseOptions
            if (!(options != null && !options.isBlocked)) {
                canOpen = false
            }
        } else {
            canOpen = false
        }
        sendEffect(OrderViewEffect.OpenPayment(canOpen))
    }

    /**
     * With no reachable services the screen finishes with code 0. Otherwise the preferred and
     * selected services are cleared and the newspaper is reloaded from scratch.
     */
    fun reloadServices() {
        state2.services = serviceReachability.getReachable(false) as ArrayList<Service>
        if (state2.services.isEmpty()) {
            sendEffect(OrderViewEffect.Finish(0))
            return
        }
        state2.preferredService = null
        state2.issueSelection.service = null
        sendEffect(OrderViewEffect.OnBackPressed)
        loadNewspapers()
    }

    /**
     * setSelectedDate runs first, so the access check targets the new date. Sub items are rebuilt
     * so the new date leaves the other-issues list. The analytics index is -1 when the dates are
     * null or do not contain the entry.
     */
    fun selectIssue(issueInfo: IssueDateInfo, openOnSelectedDate: Boolean) {
        setSelectedDate(issueInfo)
        updateDownloadInfo()
        updateMenu(openOnSelectedDate)
        buildSubItems()
        val issueDates = state2.issueDates
        analyticsTracker.trackIssueSelected(issueDates?.indexOf(issueInfo) ?: -1)
    }
}
