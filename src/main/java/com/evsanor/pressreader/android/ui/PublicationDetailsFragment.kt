/*
 * Drives the screen where one publication issue is picked, ordered, downloaded, opened or
 * followed. bindView reads the launch arguments into viewModel.state2, calls updateAll and
 * loadNewspapers, and feeds EventBus events into the view model; when no newspaper is selected yet
 * it also queries the recently read list. View state is collected only while resumed and one-off
 * effects through effectFlow; user input goes back through dispatch to viewModel.handleAction.
 * Every open or download goes through dateKeyedCache.opener, which exists only between onResume
 * and onPause. onCreate must fill the injected fields before viewModel is first read, because its
 * factory is viewModelProvider.
 */
package com.evsanor.pressreader.android.ui

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import app.analytics4.CompositeAnalyticsTracker

import app.catalog.CatalogCache

import app.account.FragmentClickHandler
import app.account.SimpleClickListener
import app.account.SwitchClickListener

import com.google.android.material.button.MaterialButton
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.NotificationHelper
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Issue
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.view.CalendarView

import com.evsanor.pressreader.android.databinding.OrderBinding

import app.di2.AppComponent3
import app.di2.ComponentAccess

import display.DisplayUtils

import app.rx2.EventBus

import app.events.CatalogItems
import app.events.SubscriptionUpdatedEvent
import app.events.ServiceUserInfoChangedEvent


import app.articledetails.BaseBindingFragment

import app.catalog.ui.GridMetrics

import app.settings3.HotspotManager


import io.reactivex.android.schedulers.AndroidSchedulers

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.EnumMap
import java.util.Locale
import java.util.Objects

import kotlinx.coroutines.launch

import app.library2.LibraryItem


import app.order.ErrorLogger2
import app.order.ActiveEventHandler
import app.order.AppBarParallaxListener
import app.order.ErrorLogger
import app.order.ServicesCheckHandler
import app.order.lifecycleCollector
import app.order.MirovikObserverCoroutine
import app.order.loadDalraVanBanner
import app.order.NewspaperListUpdater
import app.order.OptionToggleListener
import app.order.OrderImageLayoutListener
import app.order.OrderTipsBinder
import app.order.SettingToggleListener
import app.order.whenResumedCollector
import app.order.ErrorLoggingLambda
import app.order.ExceptionLogger

import app.ui4.OrderHelper

import newspaper.info.CatalogState.SectionItem


import app.config2.AppPreferences as UserSettings

import app.catalog.db.NewspaperCatalogDao

import threading.MainThread


import app.account.ClickDispatcher


/**
 * View references found by id in setupViews and setupToolbar stay null when the layout has no such
 * id, so every use of them goes through safe calls.
 */
class PublicationDetailsFragment : BaseBindingFragment<OrderBinding>() {
    /**
     * Created in bindView and dropped in onDestroy. Its pending show runnable is removed in
     * onDestroyView, and it is shown again 1000 ms after each resume.
     */
    var orderTips: OrderTipsBinder? = null

    /**
     * Reset to DownloadState.None with 0 on every resume and after a subscribe order. Its clicks
     * go to FragmentClickHandler with code 2.
     */
    var downloadProgress : NewspaperDownloadProgress? = null
    var calendarView: CalendarView? = null
    var subscribeSwitch: SwitchCompat? = null
    var supplementsSwitch: SwitchCompat? = null
    var subscribeSplitter: View? = null
    var paymentLoader: ProgressBar? = null
    var paymentOptionsView: View? = null
    var seeAllPaymentOptions: TextView? = null
    var orderButton: MaterialButton? = null
    var serviceSpinner: Spinner? = null
    var serviceSpinnerSplitter: View? = null
    /**
     * Set in setupViews from the content container's tag being "tablet"; until then it is false.
     * bindView calls setupViews before it branches on it.
     */
    var isTablet = false
    /** The header image takes its top margin from the cover, centred beside it on tablet layouts. */
    val alignHeader: Boolean get() = binding.headerImage != null
    val centerHeader: Boolean get() = isTablet
    /** True while a view state is being applied, so the option switches don't echo it back as actions. */
    var updatingUi = false
    /** The cover width, worked out once from the first issue's aspect ratio. */
    var thumbnailWidth = 0
    var isFollowing = false
    var pageState: Int = 0
    /**
     * Set to true by onSubscribeSelected; nothing shown here resets it.
     */
    var hasOrdered = false
    /** The remaining issues text is left as it is while set. */
    var skipRemaining = false
    /** The cover and header top margins are cleared on the next back press while set. */
    var needsInsetReset = true
    var progressDialog: ProgressDialog? = null
    /**
     * Assigned in onCreate and returned by the viewModel delegate's factory lambda, so reading
     * viewModel before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var notificationHelper: NotificationHelper
    /**
     * Its status stream starts only after a permission result in which fine location is actually
     * granted.
     */
    lateinit var mirovikController: HotspotManager
    lateinit var userSettings: UserSettings
    lateinit var analyticsTracker: CompositeAnalyticsTracker
    /**
     * The lazy init calls requireContext, so the first read must happen while attached. bindView
     * calls computeLayout before setupViews reaches updateImageWidth, so screenWidth is laid out
     * by the time it is read.
     */
    val gridMetrics : GridMetrics by lazy { GridMetrics(requireContext(), false) }
    var isInitialLoad = true
    /** Cleared when another issue is picked from the grids, so the screen starts again from the top. */
    var keepScrollPosition = true
    /** True when the screen was opened with a title to show. */
    val showFragmentTitle: Boolean get() = !arguments?.getString("title").isNullOrEmpty()
    /**
     * Holds the opener behind every open and download call. onResume attaches a new ActionHandler,
     * and onPause releases it and attaches null, so the opener is null while paused.
     */
    val dateKeyedCache = NewspaperOpenerHolder()
    /**
     * EnumMap keeps at most one view per section type, and it iterates in the enum's declared
     * order.
     */
    val headerViews = EnumMap<SectionItem.SectionType, View>(SectionItem.SectionType::class.java)
    val gridViews = EnumMap<SectionItem.SectionType, View>(SectionItem.SectionType::class.java)
    /**
     * The delegate is assembled by hand. FragmentProvider(this) feeds a lazy StoreProvider with no
     * synchronisation; that lazy then supplies both the ViewModelStore and the creation extras,
     * and the factory comes from viewModelProvider. Read it only on the main thread.
     */
    val viewModel : OrderViewModel by run {
        val ownerProducer = FragmentProvider(this)
        val owner = lazy(LazyThreadSafetyMode.NONE, StoreProvider(ownerProducer))
        createViewModelLazy(
            OrderViewModel::class,
            ViewModelStoreGetter(owner),
            CreationExtrasProvider(owner)
        ) { viewModelProvider }
    }
    val listener = DownloadListener(this)

    /**
     * Passes the generated inflate reference, whose (inflater, parent, attachToParent) signature
     * matches the expected function type.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> OrderBinding = OrderBinding::inflate

    /**
     * Order matters here: collectors first, then state2 filled from the arguments, then updateAll,
     * event subscriptions, loadNewspapers, grid metrics, and finally setupViews before the
     * isTablet check.
     */
    override fun bindView(binding: OrderBinding) {
        with(binding) {
        val activity = activity
        // Inflated with no parent, so the popup content is handed to OrderTipsBinder detached from
        // the screen's hierarchy.
        val tooltipView = LayoutInflater.from(activity).inflate(R.layout.tooltip_order, null)
        orderTips = OrderTipsBinder(requireActivity(), this@PublicationDetailsFragment, tooltipView)

        val stateOwner = viewLifecycleOwner
        // Both collectors run in viewLifecycleOwner's scope, so they are cancelled when the view
        // is destroyed even if the fragment lives on.
        stateOwner.lifecycleScope.launch { whenResumedCollector(stateOwner, viewModel.state, this@PublicationDetailsFragment) }
        val effectOwner = viewLifecycleOwner
        effectOwner.lifecycleScope.launch { lifecycleCollector(effectOwner, viewModel.effectFlow, this@PublicationDetailsFragment) }

        // reloadCatalog rebuilds the catalog of every service before any selection is made;
        // service_name falls back to an empty string.
        val reloadCatalog = args.getBoolean("reloadCatalog", false)
        val cid = args.getString("new_order_cid")
        args.getString("title")
        val isFavorite = args.getBoolean("favorites", false)
        val issueDateString = args.getString("new_order_date")
        val forceDownload = args.getBoolean("forceDownload", false)
        val serviceName = args.getString("service_name", "")!!

        val viewModel = viewModel
        if (reloadCatalog) {
            for (service: Service in viewModel.serviceManager.getAll()) {
                CatalogCache.getOrCreateCatalog(service, true)
            }
        }
        // The service named in the arguments is used first. The current service replaces it only
        // when the preference "Order-PreferService-" plus cid holds that service's id. A null cid
        // is concatenated as the text "null".
        viewModel.state2.issueSelection.service = viewModel.serviceManager.getByName(serviceName)
        val currentService = viewModel.serviceManager.currentService
        if (currentService != null && currentService.serviceId == userSettings.preferences.getLong("Order-PreferService-" + cid, -1L)) {
            viewModel.state2.issueSelection.service = currentService
        }
        val orderState = viewModel.state2
        orderState.issueSelection.cid = cid
        orderState.alertEnabledFlag = isFavorite
        // Slashes and dashes are stripped, so "yyyy-MM-dd" or "yyyy/MM/dd" input becomes yyyyMMdd
        // before parsing with Locale.US. A parse failure is logged and stores IssueDateInfo(null)
        // rather than leaving the old date.
        if (!issueDateString.isNullOrEmpty()) {
            val dateText = issueDateString?.replace("/", "")?.replace("-", "") ?: ""
            val orderItem = viewModel.state2.issueSelection
            val format: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
            val date: Date? = try {
                format.parse(dateText)
            } catch (e: ParseException) {
                timber.log.Timber.e(e)
                null
            }
            orderItem.selectedDate = IssueDateInfo(date)
        }
        val updatedState = viewModel.state2
        // forceDownload from the arguments becomes openOnLoad for the view model to act on.
        updatedState.openOnLoad = forceDownload
        updatedState.services = viewModel.serviceManager.getAll()
        // Runs only after service, cid, alert flag, date and services are all in state2.
        viewModel.updateAll()
        // Launched in viewModelScope on Main, so it is tied to the view model and not to the
        // current view.
        viewModel.viewModelScope.launch(kotlinx.coroutines.Dispatchers.Main) { MirovikObserverCoroutine(viewModel)() }

        // Each subscription observes on the main thread and is kept in viewModel.disposables, so
        // its lifetime follows the view model's disposables rather than this view.
        viewModel.disposables.add(
            EventBus.instance.ofType(CatalogItems::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServicesCheckHandler(viewModel), ErrorLogger)
        )

        viewModel.disposables.add(
            EventBus.instance.ofType(OrderHelper.ServiceIssue::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ActiveEventHandler(viewModel)(it as OrderHelper.ServiceIssue) }, ErrorLogger2)
        )

        viewModel.disposables.add(
            EventBus.instance.ofType(SubscriptionUpdatedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewModel.refreshBillingState(null) }, ErrorLoggingLambda)
        )
        viewModel.disposables.add(
            EventBus.instance.ofType(ServiceUserInfoChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewModel.handleAction(ViewAction.RefreshServices) }, ExceptionLogger)
        )
        viewModel.loadNewspapers()

        // With nothing selected, the recently read list is queried on the io scheduler with the
        // catalog's columns and handed to NewspaperListUpdater on the main thread. A retry effect
        // and the banner load are also started.
        if (viewModel.state2.selectedNewspaper == null) {
            val filter = NewspaperFilter(NewspaperFilter.FilterMode.Recently)
            filter.setColumns(NewspaperCatalogDao.COLUMNS)
            val fetchSubscription = viewModel.newspaperAdapter.queryAsync(filter)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NewspaperListUpdater(viewModel))

            viewModel.disposables.add(fetchSubscription)
            viewModel.sendEffect(ViewEffect.OnRetryDownload)
            viewModel.viewModelScope.launch(kotlinx.coroutines.Dispatchers.Main) { loadDalraVanBanner(viewModel) }
        }

        // Setup Grid
        val screenSize: Point = DisplayUtils.getScreenSize(requireContext())
        // Worked case: a 1080 x 2400 screen with a 63 px status bar and a 147 px action bar gives
        // computeLayout(1080, 2190, 1).
        val width = screenSize.x
        val height = screenSize.y - DisplayUtils.getStatusBarHeight(requireContext())
        val typedValue = TypedValue()
        // If context is null the TypedValue keeps data 0, so actionBarHeight becomes 0 and the
        // full height minus the status bar is used.
        context?.theme?.resolveAttribute(com.appsflyer.R.attr.actionBarSize, typedValue, true)
        val actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, requireContext().resources.displayMetrics)
        gridMetrics.computeLayout(width, height - actionBarHeight, 1)

        // Must run before the isTablet check below, because it is what sets isTablet.
        setupViews()

        // On phones the thumbnail listener that setupViews installed is replaced with a no-op. App
        // bar offset changes then drive AppBarParallaxListener using the masthead toolbar offset
        // dimension.
        if (!isTablet) {
            val layoutBinding = binding
            layoutBinding.orderThumbnail.setListener { }
            val appBarOffset = resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)

            val appBarLayout = layoutBinding.orderAppbar
            appBarLayout?.addOnOffsetChangedListener(AppBarParallaxListener(layoutBinding, appBarOffset))
        }
    }
    }


    /**
     * Looks up views by id and wires their listeners; fields for ids the layout lacks stay null.
     */
    fun setupViews() {
        isTablet = binding.contentContainer.tag.equals("tablet")
        if (isTablet) {
            // An empty click listener makes the container clickable, so taps on it are consumed
            // instead of reaching the views behind it.
            binding.contentContainer.setOnClickListener { }
        }
        setupToolbar()

        val b = binding

        val newspaperImageView = b.orderThumbnail
        val headerView = b.imageHeader
        val footerView = b.imageFooter
        // Header and footer start invisible; showing them is left to the thumbnail's layout
        // listener.
        newspaperImageView.headerView = headerView
        headerView?.visibility = View.INVISIBLE
        newspaperImageView.footerView = footerView
        footerView?.visibility = View.INVISIBLE
        b.orderThumbnail.setListener(OrderImageLayoutListener(this, b))

        // Only phones get the thumbnail tap, routed through ClickDispatcher with code 1.
        if (DisplayUtils.isPhone()) b.orderThumbnail.setOnClickListener(ClickDispatcher(this, 1))

        // Returning false leaves every touch unconsumed, so it passes on to the views underneath.
        b.touchOverlay?.setOnTouchListener { _, _ -> false }

        updateImageWidth()

        val layoutBinding = binding
        val p = layoutBinding.root.findViewById<ViewGroup>(R.id.order_checkboxes_buttons_layout)
        // On phones without the tablet layout the checkbox row gets a 16 dp left margin; at
        // density 2.75 that is 44 px.
        if (!isTablet && DisplayUtils.isPhone()) {
            val mlp = p.layoutParams as ViewGroup.MarginLayoutParams
            mlp.leftMargin = (16 * DisplayUtils.density).toInt()
        }
        val calendar = layoutBinding.root.findViewById<CalendarView>(R.id.calendarView)
        calendarView = calendar
        if (isTablet && calendar != null) {
            calendar.layoutHolder?.monthTitle?.visibility = View.GONE
        }
        calendarView?.listener = (object : CalendarView.OnDateSelectedListener {
            override fun onDateSelected(newDate: Date) {
                // A calendar pick goes to the view model as OnDateSelected; the date is not stored
                // here directly.
                dispatch(ViewAction.OnDateSelected(IssueDateInfo(newDate)))
            }

            override fun isLoading(): Boolean {
                // Reports loading only while the current view state says Downloading.
                return viewModel.state.value.downloadState == NewspaperDownloadProgress.DownloadState.Downloading
            }

        })
        // Same ids as in setupToolbar, which has already run, so these fields end up referring to
        // the same views.
        subscribeSwitch = layoutBinding.root.findViewById(R.id.order_cb_subscribe)
        supplementsSwitch = layoutBinding.root.findViewById(R.id.order_cb_include_supplements)
        subscribeSplitter = layoutBinding.root.findViewById(R.id.order_cb_subscribe_splitter)

        serviceSpinner = layoutBinding.root.findViewById(R.id.service_spinner)
        serviceSpinnerSplitter = layoutBinding.root.findViewById(R.id.service_spinner_splitter)
    }

    /**
     * Only layouts with a side panel are resized; others keep their XML width.
     */
    fun updateImageWidth() {
        val b = binding
        val sidePanel = b.sidePanel
        if (sidePanel != null) {
            // Worked case: at density 2 with a 2560 px screen and an 800 px panel, maxWidth is
            // 2560 - 800 - 160 = 1600. The cap is 470 x 2 = 940, so the width becomes 940 px.
            val maxWidth = gridMetrics.screenWidth - sidePanel.layoutParams.width - 80 * DisplayUtils.density
            val p = b.orderThumbnail.layoutParams
            p.width = (470 * DisplayUtils.density).coerceAtMost(maxWidth).toInt()
            b.orderThumbnail.requestLayout()
        }
    }

    /**
     * Opens the selected issue only when it has a date, a newspaper, a non-empty cid and an
     * attached opener; otherwise it returns without doing anything.
     */
    fun selectDate() {
        val orderState = viewModel.state2
        val orderItem = orderState.issueSelection
        val issueDateInfo = orderItem.selectedDate
        if (issueDateInfo != null && issueDateInfo.issueDate != null && orderState.selectedNewspaper != null) {
            if (orderItem.cid.isNotEmpty()) {
                if (dateKeyedCache.opener == null) {
                    return
                }
                openNewspaper(orderState.selectedNewspaper, orderState.issueSelection.selectedDate.issueDate, orderState.issueSelection.service)
            }
        }
    }

    /**
     * A null tag leaves the button's previous tag in place.
     */
    fun setOrderButtonText(title: String?, tag: String?) {
        orderButton?.text = title
        if(tag != null) {
            orderButton?.tag = tag
        }
    }

    /**
     * Wires the toolbar, listen, follow, order, payment and progress controls. The order button
     * and progress view use click handler codes 3 and 2.
     */
    fun setupToolbar() {
        val b = binding
        // Toolbar
        b.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        b.toolbar.setNavigationOnClickListener { dispatch(ViewAction.OnFinish()) }
        b.dismissArea?.setOnClickListener(SimpleClickListener(this, 1))
        val listenButton = b.root.findViewById<ImageButton>(R.id.checkboxes_listen)
        // The listen effect carries the current selection; the date and service may be null.
        listenButton?.setOnClickListener { viewModel.state2.let { viewModel.sendEffect(ViewEffect.StartListenState(it.selectedNewspaper, it.issueSelection.selectedDate?.issueDate, it.issueSelection.service)) } }
        b.orderscreenFollowButton.setOnClickListener { dispatch(ViewAction.ToggleFavorite) }
        orderButton = b.root.findViewById(R.id.order_btn_ok)
        downloadProgress = b.root.findViewById<NewspaperDownloadProgress>(R.id.order_download_progress)
        orderButton?.contentDescription = getString(R.string.order_open_desc)
        seeAllPaymentOptions = b.root.findViewById(R.id.see_all_payment_options)
        paymentLoader = b.root.findViewById(R.id.payment_options_loader)
        orderButton?.setOnClickListener(SwitchClickListener(this, 3))
        seeAllPaymentOptions?.setOnClickListener { viewModel.sendEffect(ViewEffect.OpenPayment(true)) }
        downloadProgress?.setOnClickListener(FragmentClickHandler(this, 2))

        subscribeSwitch = b.root.findViewById<SwitchCompat>(R.id.order_cb_subscribe)
        subscribeSwitch?.setOnCheckedChangeListener(SettingToggleListener(this))

        supplementsSwitch = b.root.findViewById<SwitchCompat>(R.id.order_cb_include_supplements)
        supplementsSwitch?.setOnCheckedChangeListener(OptionToggleListener(this))
    }

    /**
     * Does nothing unless a newspaper, a non-empty cid, a date and an attached opener are all
     * present. It then orders in mode 2 with all flags false, resets the progress view, disables
     * the buttons through ButtonsStateUpdate(false), marks hasOrdered and refreshes billing.
     */
    fun onSubscribeSelected(
        months: Int,
        noAds: Boolean = true,
        downloadIssues: Boolean = false
    ) {
        val orderState = viewModel.state2
        if (orderState.selectedNewspaper != null && orderState.issueSelection.cid.isNotEmpty()) {
            val orderItem = orderState.issueSelection
            val issueDateInfo = orderItem.selectedDate
            if (issueDateInfo != null) {
                val date = issueDateInfo.issueDate
                if (date != null) {
                    val opener = dateKeyedCache.opener ?: return
                    opener.openNewspaper(orderState.selectedNewspaper, date, orderItem.service, 2, false, false, false)
                    downloadProgress?.setState(NewspaperDownloadProgress.DownloadState.None, 0)

                    dispatch(ViewAction.ButtonsStateUpdate(false))
                    hasOrdered = true
                    viewModel.refreshBillingState(null)
                }
            }
        }
    }

    /**
     * Opens in mode 0 with the open flag set. The opener is dereferenced with !!, so the fragment
     * must be resumed when this is called.
     */
    fun openNewspaper(
        newspaperInfo: Issue,
        issueDate: Date?,
        service: Service?
    ) {
        // A readable copy in the library opens directly; otherwise the issue is downloaded and
        // opened.
        dateKeyedCache.opener!!.openNewspaper(newspaperInfo, issueDate, service, 0, true, false, false)
    }

    /**
     * Orders the selected issue through the attached opener in the given mode (0 opens with
     * progress, 2 downloads); nothing happens without a selected issue and date or while paused.
     */
    fun startDownload(type: Int, openOnReady: Boolean, forceDownload: Boolean = false) {
        // openOnReady and forceDownload both just set the same open flag, so forceDownload alone
        // acts like openOnReady.
        val orderState = viewModel.state2
        val newspaper = orderState.selectedNewspaper ?: return
        val date = orderState.issueSelection.selectedDate?.issueDate ?: return
        dateKeyedCache.opener?.openNewspaper(newspaper, date, orderState.issueSelection.service, type, openOnReady || forceDownload, false, false)
    }

    /** Cancels the download of the library copy the progress view shows. */
    fun cancelDownload() {
        // Every step is null-safe, so with no progress view, no library item or no issue nothing
        // happens.
        downloadProgress?.myLibraryGroupItem?.issue?.cancelDownload()
    }

    /** Opens an issue to listen to; null arguments fall back to the screen's selection. */
    fun startListening(newspaper: Issue?, date: Date?, service: Service?) {
        val orderState = viewModel.state2
        // Each argument falls back to the screen's selection on its own; with no newspaper given
        // and none selected, it returns.
        openNewspaper(newspaper ?: orderState.selectedNewspaper ?: return, date ?: orderState.issueSelection.selectedDate?.issueDate, service ?: orderState.issueSelection.service)
    }

    /**
     * Visibility and enabled state are set independently, so a button can be shown yet disabled.
     */
    fun setOrderButtonState(visible: Boolean, enabled: Boolean) {
        orderButton?.visibility = if (visible) View.VISIBLE else View.GONE
        orderButton?.isEnabled = enabled
    }

    /**
     * Any request that comes back with result code 1024 dispatches OnPageClick; the request code
     * is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == 1024) {
            dispatch(ViewAction.OnPageClick)
        }
    }

    /**
     * The cast throws ClassCastException if the holder's component is not an AppComponent3. A null
     * from the component methods throws NullPointerException with the given message instead of
     * being stored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = ComponentAccess.ComponentHolder.component as AppComponent3
        viewModelProvider = appComponent.mapperProvider.get()
        notificationHelper = appComponent.wrapperProvider.get()
        mirovikController = Objects.requireNonNull(
            appComponent.component.getHotspotManager(),
            "Cannot return null from a non-@Nullable component method"
        )
        userSettings = Objects.requireNonNull(
            appComponent.component.getAppPreferences(),
            "Cannot return null from a non-@Nullable component method"
        )
        analyticsTracker = Objects.requireNonNull(
            appComponent.component.getAnalyticsTracker(),
            "Cannot return null from a non-@Nullable component method"
        )
    }

    /**
     * Every view action goes through here to handleAction.
     */
    fun dispatch(action: ViewAction) = viewModel.handleAction(action)

    override fun onDestroy() {
        super.onDestroy()

        // The dismiss listener is cleared first, so dismissing here does not fire its callback.
        orderTips?.let {
            it.popupWindow.setOnDismissListener(null)
            it.popupWindow.dismiss()
        }
        orderTips = null
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Removes the pending delayed show so the popup cannot appear after the view is gone;
        // orderTips itself is kept until onDestroy.
        orderTips?.let { MainThread.getHandler().removeCallbacks(it.showRunnable) }
    }

    override fun onPause() {
        super.onPause()
        // Released before it is detached. After that the opener is null, so the guarded open calls
        // return early while paused.
        dateKeyedCache.opener?.release()

        dateKeyedCache.attach(null)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Checks the current grant state rather than grantResults, and does so for any request
        // code that included fine location.
        if (permissions.contains("android.permission.ACCESS_FINE_LOCATION")) {
            if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                mirovikController.startStatusStream()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val currentActivity = requireActivity()
        // A new ActionHandler is bound to the current activity on each resume.
        dateKeyedCache.attach(ActionHandler(this, currentActivity))

        downloadProgress?.setState(NewspaperDownloadProgress.DownloadState.None, 0)

        // Any popup still showing is dismissed without its callback, then a fresh show is
        // scheduled after 1000 ms.
        orderTips?.let {
            it.popupWindow.setOnDismissListener(null)
            it.popupWindow.dismiss()
        }
        orderTips?.showDelayed(1000L)
    }

    fun updateFollowButton(following: Boolean) {
        // Only the label changes here; isFollowing is not updated.
        binding.orderscreenFollowButton.setText(if (following) R.string.following else R.string.follow)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
