/*
 * Hosts the home hub: a grid RecyclerView driven by a PublicationsHomeAdapter that reads from
 * cardSource, plus a toolbar, an optional web header and optional top and bottom banners. onAttach
 * injects dependencies and subscribes to connectivity and article-change events. onViewCreated
 * then builds the adapter once, attaches a grid layout manager and wires the toolbar buttons.
 * loadContent ties view model LiveData to the loading view, to one-shot UI events and to the
 * section header. The adapter, recyclerView and the disposables container are shared by all of
 * these steps. The subscriptions in disposables are dropped in onDestroy, and the view references
 * are cleared there as well.
 */
package app.home2

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.di.FeedComponentHolder
import app.di2.AppComponent2
import app.articlepreview.ParallaxViewHolder
import app.articles.ArticleActions
import app.feed2.BaseFeedItem
import app.reader.PageName
import app.catalog3.CollectionSource
import app.feed.FeedProvider
import app.feed.EmptyCollectionSource
import app.feed.BaseFeed2
import app.model.Comment
import app.model.IssueCollection
import app.model.ReadLaterHelper
import app.article5.Article
import app.config2.AppConfig
import app.navigation.NavigationBarController
import app.toolbar.ToolbarStickyScrollListener
import app.reader.listeners.ActionClickListener
import app.reader.listeners.ViewModelClickListener
import app.zensavel.ChannelClickListener
import app.extensions2.removeAllItemDecorations
import app.home.ErrorResultMapper
import app.home.UiState
import app.rx2.EventBus
import app.events.ArticleChanged
import app.reading.widgets.ViewportSizer
import app.reading.widgets.ListViewportSizer
import app.articles.holder.MenuToggleHolder
import advertisement.AdUnit
import advertisement.AdPlacement
import advertisement.AdPosition
import publications.home.PublicationsHomeAdapter
import app.ui4.NetworkUtils
import app.layout.GridSpanLookupFactory
import display.DisplayUtils
import app.menu.NewspaperMenuPopup
import app.collections.items.ListItem
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import androidx.lifecycle.map
import androidx.fragment.app.setFragmentResultListener

/**
 * Many ArticleActions callbacks below have empty bodies, so those actions have no effect on this
 * screen.
 */
class HomeFragment : FeedFragment(), ArticleActions {
    /**
     * Set in onViewCreated and set back to null in onDestroy, so any use must go through a null
     * check.
     */
    var recyclerView: RecyclerView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Created only when it is still null, so it outlives a recreated view for as long as the
     * fragment lives, and it is attached again to each new RecyclerView.
     */
    var adapter: PublicationsHomeAdapter? = null
    /**
     * Chosen once, on first use after the arguments are set, so later changes to the feed argument
     * do not swap the source. A service change is applied in place through setService instead.
     */
    val cardSource: BaseFeed2 by lazy { if (hasNoFeedArgument()) EmptyCollectionSource(app.di2.AppComponent2.getInstance().serviceManager.currentService) else FeedProvider.factory.create() }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach and before any injected member is read below.
        FeedComponentHolder.get().inject(this)
        super.onAttach(context)
        navController.setNavigationButtonActive(this, NavigationBarController.ButtonName.HOME)
        if (appConfiguration.oemBuildParams.newsFeedApi === AppConfig.NewsFeedApi.PublicationsRSSFeed) {
            AppComponent2.getInstance().analyticsTracker.trackAppLaunch()
        }
        // distinctUntilChanged passes on only real changes in connectivity, and each change
        // rebinds every visible item. Before the view exists adapter is null and the call is
        // skipped.
        disposables.add(NetworkUtils.connectionSubject.distinctUntilChanged().subscribe { adapter?.notifyDataSetChanged() })
        // Events are moved to the main thread because refreshArticle touches the adapter and view
        // holders.
        disposables.add(EventBus.instance.ofType(ArticleChanged::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
            refreshArticle(it.article)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the connectivity, event-bus, header and read-later subscriptions; the adapter
        // itself is kept.
        disposables.clear()
        recyclerView = null
        loadingView = null
        container = null
    }

    /**
     * Scrolls back to the top. From far down the list it jumps instead of animating: with a height
     * of 1000 px, an offset of 6000 px is above 5000 and jumps, while 3000 px scrolls smoothly.
     */
    override fun onNavigateUp() {
        val recyclerView = this.recyclerView
        recyclerView?.let { view ->
            if (view.computeVerticalScrollOffset() > view.height * 5) {
                view.scrollToPosition(0)
            } else {
                view.smoothScrollToPosition(0)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.minTitleSize = this.requireActivity().resources.getDimension(R.dimen.publications_title_small_font)
        this.maxTitleSize = this.requireActivity().resources.getDimension(R.dimen.publications_title_large_font)
        // Tablets get noFeed set to true, which is passed to both the adapter and the span lookup.
        this.noFeed = DisplayUtils.isTablet()
        this.initViews()
        this.container = view.findViewById(R.id.home_open_onboarding_container)
        this.loadingView = view.findViewById(R.id.home_loading_status_view)
        this.recyclerView = view.findViewById(R.id.recycler_view)
        this.swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        this.swipeRefreshLayout?.setOnRefreshListener(RefreshListener(this))
        // Throws if the layout has no recycler_view, because the sizers and the grid need a
        // context.
        val context = requireNotNull(this.recyclerView?.context)
        if (this.adapter == null) {
            // A list layout uses ListViewportSizer. The fifth argument is true only when a feed
            // argument is present and the news feed API is not None.
            this.adapter = PublicationsHomeAdapter(this.noFeed, this.cardSource, if (appConfiguration.oemBuildParams.listLayout) ListViewportSizer(context) else ViewportSizer(context, 0, 0), this, !this.hasNoFeedArgument() && appConfiguration.oemBuildParams.newsFeedApi !== AppConfig.NewsFeedApi.None, RunnableDispatch(0, this))
            this.adapter!!.viewClickListener = HomeViewClickListener(this)
            adapter?.let { adapter ->
                disposables.add(adapter.rssHeaderUpdates.subscribe {
                    recyclerView?.findViewHolderForAdapterPosition(adapter.rssIndex)?.let { header ->
                        this@HomeFragment.adapter?.updateRssHeader(adapter.rssIndex, header as ParallaxViewHolder<*>)
                    }
                })
            }
        }
        val tv = TypedValue()
        val r = context.resources
        // The column count is read raw and tv.data is used as the span count. A resource value of
        // 3 gives a grid of three spans, and the span lookup below gets the same number.
        r.getValue(R.integer.rss_column_count, tv, true)
        if (this.adapter?.showHub == true) {
            // Clears any decorations already on the list before the hub layout is applied.
            this.recyclerView?.removeAllItemDecorations()
        }
        if (this.recyclerView != null) {
            val layoutManager2 = GridLayoutManager(context, tv.data)
            layoutManager2.spanSizeLookup = GridSpanLookupFactory.create(this.noFeed, requireNotNull(this.adapter), tv.data)
            this.recyclerView!!.layoutManager = layoutManager2
            this.recyclerView!!.adapter = adapter
        }
        val toggleHolder = MenuToggleHolder(view.findViewById(R.id.sticky_header))
        toggleHolder.bindType(BaseFeedItem.FeedType.RSS, this)
        toggleHolder.itemView.isSelected = false
        // Before the first count arrives the value is null and is treated as 0, so updateIcon gets
        // true. It gets false only for a count above one with a Sticky toolbar.
        val articlesCount = this.viewModel.countLiveData.getValue() ?: 0
        toggleHolder.updateIcon(articlesCount <= 1 || appConfiguration.oemBuildParams.homeToolbarType !== AppConfig.HomeToolbarType.Sticky)
        var toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val appBar = view.findViewById<AppBarLayout>(R.id.appbar)
        val premium = this.viewModel.isPremium()
        var logged = AppComponent2.getInstance().tokenProvider.isLoggedIn()
        val toolbarTitleText = appBar.findViewById<TextView>(R.id.toolbar_title)
        val toolbarLogoIcon = appBar.findViewById<ImageView>(R.id.toolbar_logo)
        if (appConfiguration.oemBuildParams.tintToolbarLogo) {
            toolbarLogoIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.colorOnSecondary))
        }
        // Without a feed argument the screen shows the other-issues title in place of the logo,
        // and below it also gets a back arrow.
        if (this.hasNoFeedArgument()) {
            toolbarLogoIcon.visibility = View.GONE
            toolbarTitleText.setText(R.string.other_issues)
            toolbarTitleText.visibility = View.VISIBLE
        } else {
            toolbarLogoIcon.visibility = View.VISIBLE
            toolbarTitleText.visibility = View.GONE
        }
        var toolbarMenu: View = toolbar.findViewById<TextView>(R.id.edit_button)
        // The edit button shows only for logged-in users who are not premium.
        toolbarMenu.visibility = if (!premium && logged) View.VISIBLE else View.GONE
        toolbarMenu.setOnClickListener(ToolsOrStartClickListener(0, this))
        val toolbarHeight = resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
        appBar.addOnOffsetChangedListener(AppBarOffsetListener(this, toolbarHeight))
        if (this.hasNoFeedArgument()) {
            toolbar.navigationIcon = resources?.getDrawable(R.drawable.ic_arrow_back_white_24dp)
            toolbar.setNavigationOnClickListener(BackOrToolsClickListener(0, this))
        }
        // The toolbar type matters only when the hub is shown. Sticky moves the toolbar with the
        // scroll, while Fixed points toolbarMenu at a separate menu button and shows it.
        if (this.adapter?.showHub == true) {
            when (appConfiguration.oemBuildParams.homeToolbarType) {
                AppConfig.HomeToolbarType.Sticky -> {
                    val stickyContainer = view.findViewById<FrameLayout>(R.id.sticky_container)
                    if (this.recyclerView != null) {
                        this.recyclerView!!.addOnScrollListener(ToolbarStickyScrollListener(toolbar, stickyContainer))
                    }
                }
                AppConfig.HomeToolbarType.Fixed -> {
                    toolbarMenu = view.findViewById<ImageView>(R.id.toolbar_menu)
                    toolbarMenu.visibility = View.VISIBLE
                    toolbarMenu.setOnClickListener(ViewModelClickListener(this, 1))
                }
                else -> {}
            }
        }
        // The retry button of the loading view is wired here; updateLoadingState shows or hides
        // it.
        if (this.loadingView != null) {
            val button = this.loadingView!!.button
            button?.setOnClickListener(ActionClickListener(this, 1))
        }
        // toolbarMenu is pointed at the search icon, whatever it referenced before.
        toolbarMenu = view.findViewById(R.id.icon_search)
        toolbarMenu.visibility = if (appConfiguration.oemBuildParams.searchEnabled) View.VISIBLE else View.GONE
        toolbarMenu.setOnClickListener(ChannelClickListener(this, 1))
        // With KyM on, the home page is loaded into the web layout, the collapsing toolbar is
        // shown, the expanded margin is hidden and the library web view is removed from the app
        // bar if it exists.
        if (appConfiguration.appBuild.kymEnabled) {
            val appbarLayout = this.requireView().findViewById<AppBarLayout>(R.id.appbar)

            val webLayout = this.requireView().findViewById<KyMWebViewerLayout>(R.id.webView)
            webLayout.loadPageContent(PageName.HOME)
            val maincollapsingToolbarLayoutView = appbarLayout.findViewById<View>(R.id.collapsing_toolbar_layout)
            maincollapsingToolbarLayoutView.visibility = View.VISIBLE

            val topView = appbarLayout.findViewById<View>(R.id.v_expanded_toolbar_margin)
            topView.visibility = View.GONE

            val webView = appbarLayout.findViewById<View>(R.id.my_library_webView)
            webView?.let { appbarLayout.removeView(webView) }
        }
        // Banners are added only when KyM is off.
        if (!appConfiguration.appBuild.kymEnabled) {

            // Only a StandardAdUnit is shown; a null result or any other unit type skips the
            // bottom banner.
            val adsConfiguration = (AppComponent2.getInstance().adsRepository.findAd<AdUnit>(AdPlacement.HOME, AdPosition.BOTTOM)) as? AdUnit.StandardAdUnit

            adsConfiguration?.let {
                val holderBottom = view.findViewById<FrameLayout>(R.id.banner_holder_bottom)
                var adViewBuilder = advertisementViewBuilder
                var activity = requireActivity()

                holderBottom.addView(adViewBuilder.createView(activity, it, BottomBannerListener(view)))
            }

            val staticAdsConfiguration = (AppComponent2.getInstance().adsRepository.findAd<AdUnit>(AdPlacement.HOME, AdPosition.TOPFIXED)) as? AdUnit.StandardAdUnit

            staticAdsConfiguration?.let {
                val statusHolder = view.findViewById<FrameLayout>(R.id.banner_holder)
                // On tablets the top banner gets 16 dp of top padding in pixels; at a density of
                // 2.0 that is 32 px.
                if (DisplayUtils.isTablet()) statusHolder.setPadding(0, (16 * DisplayUtils.density).toInt(), 0, 0)
                var adViewBuilder = advertisementViewBuilder
                var activity = requireActivity()

                statusHolder.addView(adViewBuilder.createView(activity, it, TopBannerListener(view)))

            }
        }
    }

    /** A failed hub load offers the retry button of the loading view. */
    fun updateLoadingState(failed: Boolean) {
        // Shows the button for a failed load and hides it otherwise.
        loadingView?.button?.visibility = if (failed) View.VISIBLE else View.GONE
    }

    override fun onCommentsModeChanged(isCommentsView: Boolean) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onPageSetClick(pageSet: IssueCollection, anchor: View) {}

    override fun onCommentClick(article: Article, item: Comment?) {

    }

    /**
     * Each observer is bound to viewLifecycleOwner, so it stops with the view and is added again
     * when loadContent runs for a new view.
     */
    override fun loadContent() {
        // The mapped data is true for a failure. A null result or data hides the retry button.
        this.viewModel.hubLiveData.map(ErrorResultMapper(this.viewModel)).observe(this.viewLifecycleOwner) { result ->
            updateLoadingState(result?.data == true)
        }
        this.viewModel.hubLiveData.observe(this.viewLifecycleOwner, LoadStateObserver(this))
        // claim returns null for a state that was already consumed, so a redelivered
        // value (for example after a configuration change) falls into the else branch.
        this.viewModel.uiStateLiveData.observe(this.viewLifecycleOwner) { state ->
            // each state is handled only once
            val event = state?.claim() as UiState?
            when (event) {
                is UiState.Reload -> adapter?.reload(true)
                is UiState.ServiceChanged -> {
                    // Nothing happens unless there is a current service. The existing source
                    // switches service in place, its start token is reset so paging restarts, and
                    // the adapter reloads.
                    val service = app.di2.AppComponent2.getInstance().serviceManager.currentService
                    if (service != null) {
                        cardSource.setService(service)
                        adapter?.feed?.resetStartToken()
                        adapter?.reload(false)
                    }
                }
                is UiState.Navigate -> AppComponent2.getInstance().navigator.openDialog(dialogRouter)
                else -> {}
            }
        }
        // The count throws if null is posted. One section or none sets ignoreRefresh and expands
        // the list header at position 2. For example, count 1 expands it and count 4 collapses it.
        // With two items or fewer there is no header to update.
        this.viewModel.countLiveData.observe(this.viewLifecycleOwner) { count ->
            adapter?.let { adapter ->
                val singleSection = count!! <= 1
                adapter.ignoreRefresh = singleSection
                if (adapter.itemCount > 2) {
                    val header = adapter.getBlock(2).item as? ListItem
                    if (header != null) {
                        header.expanded = singleSection
                        adapter.notifyItemChanged(2)
                    }
                }
            }
        }
    }

    /**
     * The popup opens below the anchor and is bound to the cover request only when one exists.
     */
    private fun showNewspaperMenu(anchor: View) {
        val context = anchor.context
        val activity = this.routerFragment

        NewspaperMenuPopup(context, activity, null).apply {
            showAsDropDown(anchor)
            viewModel.coverRequest
                    ?.let {
                        this@apply.bind(it)
                    }
        }
    }

    /**
     * For an RSS hub the current channel ids go into the bundle under CHANNEL_CIDS and the result
     * key is channels; otherwise the key is collections. The listener is registered before
     * navigation so the result reaches its handler. Without a dialog router no listener is
     * registered, but navigation is still called.
     */
    fun openCollections() {
        if (viewModel.getHubType() == AppConfig.NewsFeedApi.PublicationsRSSFeed) {
            val bundle = Bundle()
            viewModel.cidsLiveData.getValue()?.data
                    ?.let {
                        bundle.putStringArrayList("CHANNEL_CIDS", ArrayList(it))
                    }
            dialogRouter?.let {
                it.setFragmentResultListener("channels", CidResultHandler(this))
            }
            appNavigator.openChannels(dialogRouter, bundle)
        } else {
            dialogRouter?.let {
                it.setFragmentResultListener("collections", CollectionsResultHandler(this))
            }
            appNavigator.openHomeFromIntent(dialogRouter, android.content.Intent())
        }
    }

    /**
     * With an article, only positions from 1 up to itemCount minus one are refreshed. A -1 from
     * indexOf or position 0 is skipped. A laid-out ParallaxViewHolder is rebound directly, while
     * other holders get notifyItemChanged.
     */
    fun refreshArticle(article: Article?) {
        adapter?.let { adapter ->
            if (article != null) {
                val position = adapter.indexOf(article)
                if (position >= 1 && position < adapter.itemCount) {
                    val holder = recyclerView?.findViewHolderForAdapterPosition(position)
                    if (holder is ParallaxViewHolder<*>) {
                        adapter.onBindViewHolder(holder, position)
                    } else {
                        adapter.notifyItemChanged(position)
                    }
                }
            } else {
                // Without an article, every item from firstArticlePosition to the end is
                // refreshed. With 10 items and a first article at 3, that is 7 items starting at
                // 3.
                val itemCount = adapter.itemCount
                val firstArticle = adapter.firstArticlePosition
                if (itemCount > firstArticle) {
                    adapter.notifyItemRangeChanged(firstArticle, adapter.itemCount - adapter.firstArticlePosition)
                }
            }
        }
    }

    override fun onAuthorizationRequested() {}

    fun openChannels() {
        appNavigator.openChannels(dialogRouter)
    }

    /**
     * Only newspaper headers react. A header with a cid opens that issue on the given date.
     * Without one, a current service and at least one hub newspaper are needed.
     */
    override fun onSectionHeaderClick(type: BaseFeedItem.FeedType, view: View, cid: String?, date: Date?) {
        if (type === BaseFeedItem.FeedType.NEWSPAPER) {
            if (cid != null) {
                appNavigator.openIssueOnDate(dialogRouter, cid, date)
            } else if (app.di2.AppComponent2.getInstance().serviceManager.currentService != null) {
                val newspapers = viewModel.hubLiveData.getValue()?.data?.newspapers ?: emptyList()
                if (newspapers.isEmpty()) {
                    return
                }
                // For premium users the empty-result mapper decides. True opens home with no_feed,
                // false opens the first newspaper's issue with its date formatted as yyyyMMdd, and
                // null opens nothing.
                if (viewModel.isPremium()) {
                    val emptyFeed = app.home.EmptyResultMapper(viewModel)(viewModel.hubLiveData.value)?.data
                    if (emptyFeed != null) {
                        if (emptyFeed) {
                            val bundle = Bundle()
                            bundle.putBoolean("no_feed", true)
                            appNavigator.openHomeWithArgs(dialogRouter, bundle)
                        } else {
                            val newspaper = (newspapers.first() as HubItem.Newspaper).newspaper
                            val issueDate = newspaper.issueDate
                            appNavigator.openNewOrder(dialogRouter, newspaper.cid, null,
                                    if (issueDate != null) SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate) else null,
                                    false, -1, resources.getString(R.string.other_issues), false, false)
                        }
                    }
                } else {
                    // Users who are not premium always get home with no_feed.
                    val bundle = Bundle()
                    bundle.putBoolean("no_feed", true)
                    appNavigator.openHomeWithArgs(dialogRouter, bundle)
                }
                // Tracking runs after every branch past the empty check, even when nothing was
                // opened. It always uses the first newspaper.
                activity?.let {
                    AppComponent2.getInstance().analyticsTracker.trackNewspaperOpened(it, (newspapers.first() as HubItem.Newspaper).newspaper)
                }
            }
        }
    }

    override fun onSectionMoreClick(type: BaseFeedItem.FeedType, view: View) {
        when (type) {
            BaseFeedItem.FeedType.NEWSPAPER -> showNewspaperMenu(view)
            BaseFeedItem.FeedType.RSS -> this.openCollections()
            else -> {}
        }
    }

    override fun onReadLaterClick(article: Article, view: View?) {
        val service = AppComponent2.getInstance().serviceManager.currentService
        // With no service, or with a service that does not need a subscription, the issues result
        // screen opens and nothing is saved.
        if (service == null || !ReadLaterHelper.needsSubscription(service)) {
            appNavigator.openIssuesResult(dialogRouter, false, false, null)
        } else {
            // Results are handled on the main thread. Success runs ArticleOpenRunnable; a failure
            // refreshes the article and shows a network error toast.
            disposables.add(ReadLaterHelper.addToReadLater(service, article) { refreshArticle(article) }
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ArticleOpenRunnable(this, article)) {
                        refreshArticle(article)
                        Toast.makeText(requireContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show()
                    })
        }
    }

    override fun onArticleOpen(article: Article) {
        // Passing cardSource lets the reader page through the same source that fills the home
        // list.
        appNavigator.openArticle(mainRouter, article = article, feed = cardSource)
    }

    override fun onFeedEnd() {

    }

    override fun onFeedReset() {

    }

    override fun openNewspaper(newspaperInfo: NewspaperInfo) {}

    override fun onArticleMenuClick(article: Article) {}

    override fun onArticleSaved(article: Article) {}

    override fun onArticleListen(article: Article) {}

    override fun onBookmarkSelected(article: Article, bookmarkId: String?) {}

    override fun onSectionClick(section: HomeFeedSection) {}

    companion object
}
