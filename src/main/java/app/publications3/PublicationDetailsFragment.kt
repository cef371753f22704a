/*
 * Shows one publication's details screen. It binds the views of the inflated layout and builds a
 * PublicationViewModel from the fragment arguments. It then connects the view model's LiveData to
 * small observer classes that update the masthead, follow button, progress and dialogs. A null
 * argument bundle gives the home variant, which changes the toolbar offset, which observers are
 * attached and which navigation button is highlighted. Rx subscriptions to the event bus and to
 * connectivity are held in one CompositeDisposable, which is cleared in onDestroyView and again in
 * onDestroy. Opening an issue goes through NewspaperOpener, after country and category are filled
 * in from the current publication.
 */
package app.publications3

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.WebViewerLayout

import java.util.Date

import app.articledetails.BaseController
import app.account.ClickHandler
import app.account.FragmentClickListener
import app.account.SwitchClickListener
import app.config2.AppConfig
import app.di2.AppComponent2
import app.di2.AppComponent3
import app.di2.ComponentAccess
import app.events.ServicePair
import app.hub.PublicationDetailsPagerAdapter
import app.hub.PublicationsAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import app.library.actions.NewspaperOpener
import app.library.actions.OpenNewspaperTask
import app.menu.MenuItem2
import app.navigation.NavigationBarController
import app.menu.NewspaperMenuPopup
import app.publications4.PublicationViewModel
import app.reader.ThemedPopupMenu
import app.rx2.EventBus
import app.ui4.NetworkUtils

class PublicationDetailsFragment : BaseController() {

    companion object {
        /**
         * A null bundle yields the home variant. A supplied bundle is used as it is, so isHome is
         * false unless that bundle sets IS_HOME.
         */
        fun newInstance(bundle: Bundle?) = PublicationDetailsFragment().apply {
            arguments = bundle ?: bundleOf("IS_HOME" to true)
        }
    }

    /**
     * This is set in onAttach, so it exists before onCreateView builds the view model with it.
     */
    private lateinit var viewModelProvider: ViewModelProvider.Factory

    var viewPager: ViewPager? = null
    var appBar: AppBarLayout? = null
    var toolbar: androidx.appcompat.widget.Toolbar? = null
    var tabLayout: TabLayout? = null
    var masthead: TextView? = null
    var followButton: MaterialButton? = null
    var toolbarExtender: View? = null
    var subscribeButton: View? = null
    var subscribeContainer: View? = null
    var noInternetView: View? = null
    var loadingStatusView: LoadingStatusView? = null
    var webViewer: WebViewerLayout? = null

    lateinit var viewModel: PublicationViewModel
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * This stays 0 on home. Otherwise onCreateView reads it from a dimension resource before
     * AppBarOffsetListener is attached.
     */
    var toolbarOffset = 0f

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The shared component is cast to AppComponent3, so a component of any other type throws a
        // ClassCastException here.
        viewModelProvider = (ComponentAccess.ComponentHolder.component as AppComponent3).mapperProvider.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        if (isHome().not()) {
            toolbarOffset =
                resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
        }

        val view = inflater.inflate(R.layout.fragment_publication_details, container, false).apply {
            appBar = findViewById(R.id.publication_details_appbar)
            toolbar = findViewById(R.id.publication_details_toolbar)
            val collapsingToolbarLayout =
                findViewById<CollapsingToolbarLayout>(R.id.publication_details_collapsing_toolbar_layout)
            viewPager = findViewById(R.id.publication_details_viewpager)
            masthead = findViewById(R.id.publication_details_masthead)
            followButton = findViewById(R.id.follow_button)
            toolbarExtender = findViewById(R.id.toolbar_extender)
            subscribeButton = findViewById(R.id.subscribe_to_read_button)
            subscribeContainer = findViewById(R.id.subscribe_to_read_button_container)
            // calendarButton and moreButton are declared lower in the class but are looked up here
            // with the other views.
            calendarButton = findViewById(R.id.publication_details_toolbar_calendar)
            moreButton = findViewById(R.id.publication_details_toolbar_more)
            noInternetView = findViewById(R.id.error_no_internet_connection)
            loadingStatusView =
                findViewById(R.id.publication_details_loading_status_view)
            webViewer = findViewById(R.id.webview)
            tabLayout = findViewById(R.id.publication_details_tab_layout)

            appBar?.addOnOffsetChangedListener(AppBarOffsetListener(this@PublicationDetailsFragment))

            // Back, follow and subscribe handlers are attached only when this fragment's router is
            // the dialog router. In any other host, the navigation icon is removed and those
            // buttons get no listeners.
            if (routerFragment == dialogRouter) {
                toolbar?.setNavigationOnClickListener { routerFragment?.handleBack() }
                followButton?.setOnClickListener(app.account.ClickHandler(this@PublicationDetailsFragment, 1))
                subscribeButton?.setOnClickListener(SwitchClickListener(this@PublicationDetailsFragment, 2))
            } else {
                toolbar?.navigationIcon = null
            }

            // The list is cleared before the date entry is added, so a recreated view does not
            // stack duplicate entries. With that single entry, useAlternateButton stays false.
            menuItems.clear()

            menuItems.add(
                MenuItem2(
                    R.drawable.ic_date_range_black_24dp,
                    activity?.getString(R.string.read_newspaper_by_date),
                    null,
                    false,
                    DialogDismissListener(this@PublicationDetailsFragment)
                )
            )
        }

        // The view model is scoped to this fragment's viewModelStore, not to the view. init runs
        // on every onCreateView with values freshly read from args.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)[PublicationViewModel::class.java]
        val mode = args.getString("new_order_cid")
        val title = args.getString("title")
        val serviceName = args.getString("service_name")
        // When a key is absent, the subscribe button defaults to enabled, forceDownload and
        // edition_mode default to false, and the string arguments are null.
        val isSubscribeEnabled = args.getBoolean("subscribe_button_enabled", true)
        val isForceDownload = args.getBoolean("forceDownload", false)
        val isEditionMode = args.getBoolean("edition_mode", false)
        val newOrderAutoDownloadDate = args.getString("new_order_date")
        viewModel.init(
            PublicationViewModel.PublicationDetails(
                mode,
                title,
                serviceName,
                isSubscribeEnabled,
                isForceDownload,
                isEditionMode,
                newOrderAutoDownloadDate
            )
        )

        viewModel.run {
            // Each observer gets this fragment and is bound to viewLifecycleOwner, so it stops
            // receiving updates when the view is destroyed.
            isUpdated.observe(
                viewLifecycleOwner,
                EmptyStateVisibilityUpdater(this@PublicationDetailsFragment)
            )

            currentPublication.observe(
                viewLifecycleOwner,
                MastheadDetailsObserver(this@PublicationDetailsFragment)
            )

            publicationsState.observe(
                viewLifecycleOwner,
                HubResultsObserver(this@PublicationDetailsFragment)
            )

            with(settings) {
                // Off home, single-catalog builds only show the toolbar extender. Other builds
                // attach the refresh-progress and favorite-status observers instead, and home
                // attaches neither.
                if (!isHome()) {
                    val hasSingleCatalog = oemBuildParams.hasSingleCatalog
                    val isMainAppMode = appMode.isMainAppMode
                    if (hasSingleCatalog) {
                        toolbarExtender?.visibility = View.VISIBLE
                    } else {
                        isRefreshing.observe(
                            viewLifecycleOwner,
                            ProgressVisibilityObserver(
                                this@PublicationDetailsFragment
                            )
                        )
                        favoriteStatus.observe(
                            viewLifecycleOwner,
                            FollowButtonUpdater(
                                this@PublicationDetailsFragment,
                                isMainAppMode
                            )
                        )
                    }
                }
            }

            titleLiveData.observe(
                viewLifecycleOwner,
                ErrorDialogObserver(this@PublicationDetailsFragment)
            )
            errorOccurred.observe(
                viewLifecycleOwner,
                OpenNewspaperObserver(this@PublicationDetailsFragment)
            )
            isLoading.observe(
                viewLifecycleOwner,
                AutoDownloadDialogAction(this@PublicationDetailsFragment)
            )

            // Subscriptions go into disposables, which is released together with the view in
            // onDestroyView.
            disposables.add(
                EventBus.instance.ofType(ServicePair::class.java)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ViewModelRefresher(this@PublicationDetailsFragment))
            )
            // Every connectivity change toggles the error and content views, and regaining a
            // connection also reloads the latest issues.
            disposables.add(
                NetworkUtils.observeConnection {
                    updateConnectionState(it)
                    if (it) {
                        loadLatestIssues()
                    }
                }
            )
        }

        // The current connectivity is applied right away, so visibility is correct before the
        // observer reports anything.
        updateConnectionState(NetworkUtils.isNetworkConnected())
        return view
    }

    override fun onDestroyView() {
        // clear disposes the subscriptions but leaves the CompositeDisposable usable, so a
        // recreated view can add new ones to the same instance.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending NewspaperOpener work is disposed only when the fragment itself is destroyed, not
        // when just its view is.
        NewspaperOpener.disposeAll()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Home highlights the HOME button, and every other variant highlights LOCAL_STORE.
        if (isHome()) {
            navController.setNavigationButtonActive(this, NavigationBarController.ButtonName.HOME)
        } else {
            navController.setNavigationButtonActive(
                this,
                NavigationBarController.ButtonName.LOCAL_STORE
            )
        }
    }

    /**
     * Missing arguments or a missing IS_HOME key both read as false.
     */
    fun isHome() = arguments?.getBoolean("IS_HOME") ?: false

    fun updateConnectionState(state: Boolean) {
        // One flag drives three views. Connected shows the pager and loading status and hides the
        // no-internet view, and disconnected does the reverse.
        noInternetView?.visibility = if (state) View.GONE else View.VISIBLE
        viewPager?.visibility = if (state) View.VISIBLE else View.GONE
        loadingStatusView?.visibility = if (state) View.VISIBLE else View.GONE
    }

    var popupMenu: ThemedPopupMenu? = null

    var moreButton: ImageButton? = null

    var calendarButton: ImageButton? = null

    /**
     * This is read when the fragment is constructed, so AppComponent2.instance must already be
     * available at that point.
     */
    val settings: AppConfig = AppComponent2.instance.appConfiguration

    /** The refresh progress view; the details layout has none, so it stays null. */
    var isEnabled: View? = null

    /** The more menu replaces the calendar button only when it holds more than the date entry. */
    val useAlternateButton: Boolean get() = menuItems.size > 1

    var menuItems = arrayListOf<MenuItem2>()

    /**
     * The popup is anchored below v and is bound to the issues loader only when the view model has
     * one.
     */
    fun showMenu(v: View) {
        NewspaperMenuPopup(v.context, routerFragment, null).apply {
            showAsDropDown(v)
            viewModel.issuesLoader?.let {
                bind(it)
            }
        }
    }

    fun openNewspaper(
        newspaperInfo: NewspaperInfo,
        forceOpen: Boolean,
        showProgress: Boolean,
        skipAnimation: Boolean
    ) {
        // With a current publication, the country code prefers the selected service's name and
        // falls back to the publication's serviceName, and the category takes its schedule type.
        // Without one, newspaperInfo is passed on unchanged.
        viewModel.currentPublication.value?.also { publication ->
            val countryCode = viewModel.serviceLiveData.value?.name ?: publication.serviceName
            newspaperInfo.countryCode = countryCode
            newspaperInfo.category = publication.scheduleType
        }

        NewspaperOpener.downloadAndOpen(
            activityAsBase, OpenNewspaperTask.OpenOptions(newspaperInfo).apply {
                this.forceOpen = forceOpen
                this.skipAnimation = skipAnimation
                this.showProgress = showProgress
                // showError mirrors showProgress, so a call with showProgress false also
                // suppresses error display.
                this.showError = showProgress
            },
            null
        )
    }

    fun onDateSelected(date: Date) {
        val info = NewspaperInfo().apply {
            // The issue is identified by the view model's current cid plus the picked date.
            title = viewModel.currentCid
            this.date = date
        }

        when {
            // Single builds scroll the issue list to the date instead of opening an issue. If the
            // pager adapter or recycler is missing, nothing happens.
            settings.appBuild.isSingleBuild -> {
                (viewPager?.adapter as? PublicationDetailsPagerAdapter)?.issueDateView?.itemsRecycler?.let { recycler ->
                    val items = (recycler.adapter as? PublicationsAdapter)?.currentList.orEmpty()
                    // An item matches only when its first entry is a Newspaper whose issueDate
                    // equals the date. Date equality compares exact milliseconds, so a different
                    // time of day gives index -1 and no scroll.
                    val index = items.indexOfFirst { (it.items.firstOrNull() as? HubItem.Newspaper)?.newspaper?.issueDate == date }
                    if (index >= 0) recycler.scrollToPosition(index)
                }
            }
            else -> openNewspaper(info, true, false, false)
        }
    }
}
