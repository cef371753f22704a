/*
 * Shows the publications hub, a swipe-to-refresh list of catalog sections under a toolbar with
 * filter and search, plus optional ad banners. onCreateView takes the dependencies from the
 * application component. onViewCreated then gets the hub view model, subscribes it to event-bus
 * catalog, service and resource events, and feeds its state flow into the list through
 * AdapterSetupRunnable while the view is at least started. Launch arguments choose a home variant
 * with an edit button or an explore variant with search, and can ask for a catalog reload or a
 * trial or entitlement check. onDestroyView releases the list, its layout listener and the pending
 * trial presenter.
 */
package app.publications3

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.ads.banner.AdViewProvider
import advertisement.AdPlacement
import advertisement.AdPosition
import advertisement.AdUnit
import advertisement.AdsRepository
import app.api.SubscriptionQueries
import app.api.TrialEligibilityRepository
import app.articledetails.ActivityResultListener
import app.articledetails.BaseController
import app.banners.TrialPresenter
import app.catalog.ui.FilterItem
import app.di2.AppComponent2
import app.di2.AppComponent3
import app.di2.ComponentAccess
import app.extensions.takeArg
import app.hub.PublicationsAdapter2
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.launch.PendingNavigation
import app.navigation.AppNavigator
import app.navigation.NavigationBarController
import app.notify.NotificationPermission
import app.notify.PermissionHelper
import app.prompts.NotificationPermissionPrompt
import app.publications4.FilterDataSource
import app.events.CatalogRequest
import app.events.CatalogSnapshot
import app.events.ResourceUrlUpdated
import app.events.ServiceFlagChanged
import app.events.ServicePair
import app.publications4.BooksAvailabilityMapper
import app.publications4.CacheClearHandler
import app.publications4.ContentLoadObserver
import app.publications4.ErrorEventEmitter
import app.publications4.ErrorStateSetter
import app.publications4.FailureReporter
import app.publications4.PairConsumer
import app.publications4.ReloadObserver
import app.publications4.ReloadRunnable
import app.publications4.ReloadTriggerHandler2
import app.publications4.ResetStateObserver
import app.publications4.ResourceUrlUpdateHandler
import app.publications4.initBrazeCards
import app.publications4.PublicationsHubViewModel
import app.publications4.PublicationsHubViewModel.ViewEvent
import app.publications4.RefreshTask
import app.reader.PageName
import app.rx2.EventBus
import app.rxui.ProgressTransformer
import app.extensions2.DalraVanUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.trial.EligibilityCombiner
import app.trial.EligibilityStateCombiner
import app.trial.TrialEligibilityCheck
import threading.MainThread
import com.braze.events.ContentCardsUpdatedEvent
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import com.evsanor.pressreader.android.search.SearchView
import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.launch

open class PublicationsFragment : BaseFilterFragment(), ActivityResultListener {

    /**
     * These four are read from the application component when the fragment object is constructed,
     * before onAttach, so that component must already exist at that point.
     */
    private val appConfig = AppComponent2.instance.getAppConfiguration()
    val navigator: AppNavigator = AppComponent2.instance.router
    private val adsRepository: AdsRepository = AppComponent2.instance.adsRepository
    private val serviceManager: ServiceManager = AppComponent2.instance.serviceManager
    /**
     * sectionsList and adapter hold values only while a view exists and are cleared in
     * onDestroyView, so callers must allow for null.
     */
    var sectionsList: RecyclerView? = null
    var adapter: PublicationsAdapter2? = null
    private var layoutChangeListener: LayoutChangeListener? = null
    var swipeRefresh: SwipeRefreshLayout? = null
    /**
     * Assigned at the end of the view model setup in onViewCreated; getViewModel, getFilterTitle
     * and onActivityResult throw if they are called before that.
     */
    lateinit var viewModel: PublicationsHubViewModel
    /**
     * Disposed through disposeAll and cleared in onDestroyView, so no presenter outlives the view.
     */
    var pendingDisposable: TrialPresenter? = null
    /**
     * This field and the two below are assigned in onCreateView, so they can be used only from
     * that call on.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    private lateinit var permissionHelper: NotificationPermission
    private lateinit var advertisementViewBuilder: AdViewProvider

    /**
     * Computed on first read and then cached: it is true only when the arguments hold IS_HOME set
     * to true, and a missing key gives false. onAttach already reads it, so the arguments must be
     * in place before attach.
     */
    private val isHome: Boolean by lazy {
        args.containsKey(IS_HOME) && args.getBoolean(
            IS_HOME
        )
    }
    var hotSpotButton: HotSpotFloatingButton? = null
    /**
     * Reads the nullable arguments, so a fragment with no arguments gets false instead of failing.
     */
    val fromOnboarding: Boolean by lazy {
        arguments?.getBoolean(
            FROM_ONBOARDING,
            false
        ) ?: false
    }

    /**
     * Only the home variant marks the HOME navigation button as active; the explore variant leaves
     * the navigation bar as it is.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (isHomeScreen()) {
            navController.setNavigationButtonActive(
                this,
                NavigationBarController.ButtonName.HOME
            )
        }
    }

    override fun onActivityResult(
        from: BaseController,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        // Only a result from the controller whose request code is 41001 reloads the services, the
        // same reload that pull-to-refresh triggers. Every result returns false.
        when (from.requestCode) {
            41001 -> viewModel.loadServices()
        }
        return false
    }

    /**
     * Gives the base filter fragment the hub view model as its filter data source.
     */
    override fun getViewModel(): FilterDataSource {
        return viewModel
    }

    /**
     * Only clears the query of the toolbar's search view. If the toolbar or the search view is
     * missing, nothing happens.
     */
    override fun refreshContent() {
        toolbar?.findViewById<SearchView>(R.id.search)?.setQuery("", false)
    }

    /**
     * Back from this screen finishes the whole activity, and returning true marks the back press
     * as handled.
     */
    override fun handleBack(): Boolean {
        requireActivity().finish()
        return true
    }

    override fun getFilterTitle(): String {
        return viewModel.categoriesHolder.title
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The component held by ComponentAccess is cast to AppComponent3, so a component of any
        // other type throws ClassCastException here.
        val applicationComponent =
            ComponentAccess.ComponentHolder.component as AppComponent3
        advertisementViewBuilder = applicationComponent.component.adViewProvider
        viewModelProvider = applicationComponent.mapperProvider.get()
        permissionHelper = applicationComponent.component.notificationPermission
        return inflater.inflate(R.layout.fragment_publications, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model comes from the fragment's own viewModelStore, so a recreated view gets
        // the same instance back. This local value shadows the field until it is assigned below.
        val viewModel =
            ViewModelProvider(
                viewModelStore,
                viewModelProvider
            ).get(
                PublicationsHubViewModel::class.java
            )
        // Each subscription goes into the view model's compositeDisposable, so it lives as long as
        // the view model and not the view. Every event is handled on the main thread.
        viewModel.apply {
            // Set from the home flag before anything else, because the edit button below reads it.
            isOemMode = isHomeScreen()
            // A catalog change first drops the cached sections, then rebuilds them.
            compositeDisposable.add(
                EventBus.instance.ofType(CatalogSnapshot::class.java)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ReloadObserver(this)::invoke)
            )
            compositeDisposable.add(
                EventBus.instance.ofType(CatalogSnapshot::class.java)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ContentLoadObserver(this)::invoke)
            )
            compositeDisposable.add(
                EventBus.instance.ofType(CatalogRequest::class.java)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ReloadTriggerHandler2(this)::invoke)
            )
            compositeDisposable.add(
                EventBus.instance.ofType(ServicePair::class.java)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(CacheClearHandler(this)::invoke)
            )
            compositeDisposable.add(
                EventBus.instance.ofType(ResourceUrlUpdated::class.java)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ResourceUrlUpdateHandler(this)::invoke)
            )
            // The books subscription check runs on the io scheduler and its result is applied on
            // the main thread. When the check completes, ReloadRunnable runs, and an error is only
            // logged.
            compositeDisposable.add(
                booksRepository.checkSubscription()
                    .flatMapCompletable(BooksAvailabilityMapper(this)::invoke)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ReloadRunnable(this), timber.log.Timber::e)
            )
            compositeDisposable.add(
                EventBus.instance.ofType(ServiceFlagChanged::class.java)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ResetStateObserver(this)::invoke)
            )
            // Status updates go to PairConsumer, and this disposable is owned by the view model
            // like the others.
            compositeDisposable.add(AppComponent2.instance.mirovikController.observeStatus(PairConsumer(this)))
            // Content cards load only when the feature is on and the current subscription is not
            // known to be active; a null service or subscription counts as not active. The Braze
            // subscriber is removed before it is subscribed again so that it is registered once,
            // and the cached cards are requested before initBrazeCards runs.
            if (this.appConfig.features.contentCardsEnabled && currentService?.subscription?.isActive != true) {
                val contentCards = contentCardsRepository
                contentCards.braze.removeSingleSubscription(
                    contentCards.subscriber,
                    ContentCardsUpdatedEvent::class.java
                )
                contentCards.braze.subscribeToContentCardsUpdates(contentCards.subscriber)
                contentCards.braze.requestContentCardsRefreshFromCache()
                viewModelScope.launch { initBrazeCards() }
            }
            // The notification prompt is posted only on Android 13 (TIRAMISU) or later and only
            // when the checker asks for it. The requested flag is then recorded on the prompt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && notificationPermissionChecker.shouldShowNotificationsRequest()) {
                postEvent(ViewEvent.RequestNotificationPermission)
                NotificationPermissionPrompt.requested = true
            }
            // The store connection is opened once the view exists (a second call while connected
            // does nothing) and is closed with the view model, since a closed client cannot
            // connect again.
            trialEligibilityRepository.billingServiceFacade.connect()
        }
        // From here on the field refers to the configured view model.
        this.viewModel = viewModel

        val publicationsFragmentLayout = view as ViewGroup

        setToolbar(publicationsFragmentLayout.findViewById(R.id.publications_toolbar))
        setFilterView(publicationsFragmentLayout.findViewById<PublicationsFilterView>(R.id.filter_view))
        sectionsList = publicationsFragmentLayout.findViewById(R.id.publications_sections)

        val editButton = publicationsFragmentLayout.findViewById<TextView>(R.id.b_edit)
        // The edit button is shown only on the home screen in OEM mode. Because isOemMode was just
        // copied from isHomeScreen, home gives a visible button and explore gives a hidden one.
        if (isHomeScreen()) {
            if (this.viewModel.isOemMode) {
                editButton.visibility = View.VISIBLE
                editButton.setOnClickListener {
                    handleShowEditPublications()
                }
            } else {
                editButton.visibility = View.GONE
            }
        } else {
            editButton.visibility = View.GONE
        }

        sectionsList?.let { recyclerView ->
            recyclerView.layoutManager =
                LinearLayoutManager(recyclerView.context)
            // Horizontal and vertical spacing come from dimension resources and are handed to the
            // padding action below.
            val leftRightPadding =
                recyclerView.context.resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
            val verticalPadding =
                recyclerView.context.resources.getDimensionPixelOffset(R.dimen.publications_section_spacing)

            // With clipping off, items scroll through the padding area that
            // PaddingDecorationAction sets once the toolbar is laid out.
            recyclerView.clipToPadding = false
            toolbar?.let {
                // The padding action runs only after the toolbar has been laid out; with no
                // toolbar it never runs.
                DalraVanUtils.afterLayout(it, PaddingDecorationAction(recyclerView, leftRightPadding, verticalPadding))
            }
            // The listener is kept in a field so that onDestroyView can remove that same instance
            // from the list.
            LayoutChangeListener(this, recyclerView).apply {
                layoutChangeListener = this
                recyclerView.addOnLayoutChangeListener(this)
            }
            // With no item animator, the list is redrawn without change animations each time a new
            // state rebuilds the adapter.
            recyclerView.itemAnimator = null
        }

        (publicationsFragmentLayout.findViewById<View>(R.id.publications_swipe_container) as SwipeRefreshLayoutEx).apply {
            swipeRefresh = this
            setColorSchemeResources(
                R.color.pressreader_main_green,
                R.color.blue,
                R.color.pressreader_main_green,
                R.color.blue
            )
            // Pull-to-refresh reloads the services through the view model and does not rebuild the
            // list directly.
            setOnRefreshListener { this@PublicationsFragment.viewModel.loadServices() }
        }

        // Home shows the home title with no search icon. Explore shows either the search icon as
        // configured or, if icons are not used, an inline search box.
        toolbar?.let { publicationsToolbar ->
            if (isHomeScreen()) {
                publicationsToolbar.toolbarTitle.text = getString(R.string.navigation_home)
                publicationsToolbar.setSearchIconVisible(false)
            } else {
                if (appConfig.appMode.useSearchIcon) {
                    publicationsToolbar.setSearchIconVisible(appConfig.search.iconVisible)
                } else {
                    publicationsToolbar.setSearchIconVisible(false)
                    publicationsToolbar.findViewById<View>(R.id.search_container)
                        .apply {
                            val searchView = findViewById<SearchView>(R.id.search)
                            visibility = View.VISIBLE
                            searchView.setHint(getString(
                                if (appConfig.features.storiesInterestsEnabled) {
                                    R.string.publications_stories_interests
                                } else {
                                    R.string.publications_stories
                                }
                            ))

                            searchView.searchEdit.apply {
                                // The inline search box cannot take focus, so touching it opens no
                                // keyboard and goes to PageTouchListener instead; its magnifier
                                // icon is not clickable either.
                                isFocusable = false; isFocusableInTouchMode = false
                                setOnTouchListener(PageTouchListener(this@PublicationsFragment))
                            }
                            searchView.searchMagIcon.isClickable = false
                        }
                }
            }

            // The tools icon is hidden on both home and explore.
            publicationsToolbar.findViewById<View>(R.id.icon_tools)?.visibility = View.GONE
        }

        if (toolbar?.hasSearchContainer() == true) {
            // The list hides the search box while scrolling only when the toolbar actually has a
            // search container.
            sectionsList?.addOnScrollListener(SearchHidingScrollListener(this))
        }

        observeViewModel()
        val hubEvents = viewModel.eventFlow
        val eventsOwner = viewLifecycleOwner
        eventsOwner.lifecycleScope.launch {
            eventsOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                hubEvents.collect { }
            }
        }
        val filteredFlow = viewModel.stateFlow
        val stateOwner = viewLifecycleOwner
        stateOwner.lifecycleScope.launch {
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emitted state rebuilds the list through AdapterSetupRunnable. Data that is
                // not a list gives an empty list. Collection stops when the view drops below
                // STARTED and begins again on the next start.
                filteredFlow.collect { state -> sectionsList?.let { AdapterSetupRunnable(it, this@PublicationsFragment, it, state.data as? List<HubItemView<*>> ?: emptyList()).run() } }
            }
        }
        // The animate value passed here is overridden, because updateToolbar below always passes
        // true.
        updateToolbar(null, false)

        // These LiveData observers are bound to the view's lifecycle owner, so they are removed
        // when the view is destroyed.
        with(viewModel) {
            localStoreState.observe(
                viewLifecycleOwner,
                ObserverFunctionAdapter(ItemSelectionHandler(this@PublicationsFragment))
            )
            categoriesLoaded.observe(
                viewLifecycleOwner,
                ObserverFunctionAdapter(RefreshingObserver(this@PublicationsFragment))
            )
            featuredLoaded.observe(
                viewLifecycleOwner,
                ObserverFunctionAdapter(LocalStoreDialogCallback(this@PublicationsFragment))
            )
            bannersVisible.observe(
                viewLifecycleOwner,
                ObserverFunctionAdapter(ViewStateObserver(this@PublicationsFragment))
            )
        }

        // Ad banners appear only in a non-free edition and only while an activity is attached.
        // Each position, top fixed and bottom, gets a banner only when the repository has an
        // EXPLORE ad for it.
        if (!appConfig.edition.isFree) {
            activity?.let { activity ->
                adsRepository.findAd<AdUnit>(
                    AdPlacement.EXPLORE,
                    AdPosition.TOPFIXED
                )?.let {
                    view.findViewById<FrameLayout>(R.id.banner_holder).addView(
                        advertisementViewBuilder.createView(
                            activity,
                            it
                        )
                    )
                }
                adsRepository.findAd<AdUnit>(
                    AdPlacement.EXPLORE,
                    AdPosition.BOTTOM
                )?.let {
                    // Only the bottom banner gets a RecyclerPaddingUpdater, which is created with
                    // the fragment's root view.
                    view.findViewById<FrameLayout>(R.id.banner_holder_bottom).addView(
                        advertisementViewBuilder.createView(
                            activity,
                            it,
                            RecyclerPaddingUpdater(view)
                        )
                    )
                }
            }
        }

        // With both the trial path and the product id, the entitlement for that product is
        // checked. With only the trial path, trial eligibility is checked. With neither, or with
        // only the product id, nothing is started.
        val trialPathToReturn = args.takeArg<String>("trial_path")
        val productWebPath: String? = args.takeArg<String>("product_id")
        if (trialPathToReturn != null && productWebPath != null) {
            with(viewModel) {
                // currentService is asserted non-null, so this path throws when there is no
                // current service.
                compositeDisposable.add(
                    SubscriptionQueries.subscriptionSource(currentService!!).toSingle()
                        .map { it.hasEntitlement(productWebPath) }
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                            ErrorStateSetter(this, productWebPath)::invoke,
                            FailureReporter(this, productWebPath)::invoke
                        )
                )
            }
        } else if (trialPathToReturn != null) {

            if (appConfig.features.trialEligibilityEnabled) {
                with(viewModel) {
                    val service = serviceManager.currentService!!
                    // cache() makes the status request run once and lets the plan lookup and the
                    // active flag below share its result.
                    val status = SubscriptionQueries.fetchSubscriptionStatusAsync(service).cache()
                    // The store's details of the subscription's plan tell whether a free trial
                    // phase is offered; the service must agree, and an active subscription is
                    // reported alongside.
                    compositeDisposable.add(
                        status
                            .flatMap { trialEligibilityRepository.billingServiceFacade.querySkuDetails(listOfNotNull(it.plan)) }
                            .map(TrialEligibilityCheck(trialEligibilityRepository)::invoke)
                            .zipWith(
                                trialEligibilityRepository.trialEligibilityService.fetchEligibility(service),
                                EligibilityCombiner()::invoke
                            )
                            .zipWith(
                                status.map { it.isActive },
                                EligibilityStateCombiner()::invoke
                            )
                            .subscribe(
                                ErrorEventEmitter(this)::invoke,
                                timber.log.Timber::e
                            )
                    )
                }
            } else {
                // Without trial eligibility, the simpler eligibility fetch shows progress on the
                // activity and passes its result to TrialRouteHandler. It is kept in the base
                // class's subscription and not in the view model's.
                subscription.add(
                    TrialEligibilityRepository(serviceManager).fetchCurrentEligibility()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .compose(ProgressTransformer(activity))
                        .subscribe(
                            TrialRouteHandler(
                                trialPathToReturn,
                                this@PublicationsFragment
                            )
                        )
                )
            }
        }

        // A reloadCatalog argument of true reloads the services. False or a missing value loads
        // the catalog from the arguments, with the localized magazine and newspaper names as
        // labels.
        if (args.takeArg<Boolean>("reloadCatalog") == true) {
            viewModel.loadServices()
        } else {
            viewModel.loadCatalog(
                args,
                getSafeContext().getString(R.string.magazines),
                getSafeContext().getString(R.string.newspapers)
            )
        }

        val activity = activity
        if (activity != null) {
            // Pending navigation runs only while an activity is attached.
            PendingNavigation.execute(activity, null, null)
        }
        // A free edition loads the toolbar's web banner with the HOME or EXPLORE page, depending
        // on the variant.
        if (appConfig.edition.isFree) {
            view.findViewById<PublicationsToolbar>(R.id.publications_toolbar)
                ?.let { publicationsToolbar ->
                    publicationsToolbar.webViewBanner?.let { webViewBanner ->
                        webViewBanner.loadPageContent(if (isHomeScreen()) PageName.HOME else PageName.EXPLORE)
                    }
                }
        }
        hotSpotButton = view.findViewById(R.id.hotSpot)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is removed before its reference is cleared, so the list does not keep
        // calling back into a fragment whose view is gone.
        pendingDisposable?.disposeAll()
        pendingDisposable = null
        sectionsList?.apply {
            removeOnLayoutChangeListener(layoutChangeListener)
        }
        layoutChangeListener = null
        sectionsList = null
        adapter = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The request code and the grant results are not read. The check goes by the current
        // location permission state and continues when the permission is held or no request is
        // needed. It then hides the banners and posts a refresh, so the refresh runs on the main
        // thread after this callback returns.
        if (permissionHelper.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) || !shouldRequestLocation()) {
            viewModel.bannersVisible.value = false
            val handler = MainThread.getHandler()
            handler.post(RefreshTask(viewModel))
        }
    }

    /**
     * Returns false when there is no activity. Otherwise it is true when fine location is not
     * granted, or when a rationale should be shown. For example, granted with no rationale gives
     * false.
     */
    fun shouldRequestLocation(): Boolean {
        val activity = activity ?: return false
        val applicationContext = activity.applicationContext
        return !PermissionHelper.hasPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) ||
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
    }

    /**
     * Falls back to the application context when there is no view, for example when it is called
     * after onDestroyView.
     */
    fun getSafeContext(): Context = view?.context ?: AppComponent2.instance.context

    override fun updateToolbar(
        filterItems: List<FilterItem>?,
        animate: Boolean
    ) {
        // The animate argument is ignored, so the base toolbar update always animates.
        super.updateToolbar(filterItems, true)
    }

    fun isHomeScreen(): Boolean = isHome

    /** The edit button of the home screen: opens the user's publications, where they are chosen. */
    fun handleShowEditPublications() {
        navigator.openPublications(dialogRouter, NewspaperFilter(NewspaperFilter.FilterMode.Favorites), false, true)
    }

    fun showLongDialog() {
        // Opens the premium landing through the dialog router with is_long set to true.
        navigator.openPremiumLanding(dialogRouter, bundleOf("is_long" to true))
    }

    companion object {
        /**
         * Argument keys: IS_HOME picks the home variant, and FROM_ONBOARDING fills the
         * fromOnboarding flag.
         */
        const val IS_HOME = "IS_HOME"
        const val FROM_ONBOARDING = "fromOnboarding"
    }
}
