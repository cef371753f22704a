/*
 * Shows a saved-content screen: a list with a downloads section, optional ad rows and the
 * bookmarked articles, plus sticky header, toolbar, banner and web-page areas. The fragment builds
 * its view in onCreateView, and setupRecyclerView there wires a LibraryAdapter to the view model's
 * download streams and to a ReadLaterSources provider. onViewCreated rebuilds that adapter with a
 * fresh provider when the current service's lastSyncTime changed or needsReload was set. Article
 * changes from the event bus and read-later failures come back through refreshArticle, which
 * rebinds single bookmark rows. Two CompositeDisposables hold the subscriptions, and both are
 * cleared when the view is destroyed.
 */
package app.mylibrary

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.mylibrary.ToolbarActionsView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.view.WebViewerLayout
import java.util.Date
import java.util.Objects
import kotlin.math.abs
import kotlin.math.min
import display.DisplayUtils
import app.articlepreview.SectionHeaderHolder
import app.articlepreview.ParallaxViewHolder
import app.reader.PageName
import app.library.actions.NewspaperOpener
import app.library.actions.OpenNewspaperTask
import app.feed2.FeedItem
import app.feed2.BaseFeedItem
import app.feed2.BaseFeedItem.FeedType
import app.feed2.ArticleFeedItem
import app.feed2.AdFeedItem
import app.collections.items.ListItemViewModel
import app.collections.items.DownloadedViewFactory
import app.flow.FlowBlock
import app.calendar.MyLibraryViewModel
import app.articledetails.IssueController
import app.articles.ArticleActions
import app.listeners.ArticleListener
import app.model.Comment
import app.model.IssueCollection
import app.model.ReadLaterHelper
import app.di2.AppComponent2
import app.navigation.NavigationBarController
import app.collections.ui.RalraRoAdapter
import app.article4.ArticleViewMode
import app.feed.BaseFeed2
import app.feed.CachedSource
import app.feed.ReadLaterSources
import app.articles.holder.HandlerFactory
import app.ads.banner.AdViewProvider
import app.di6.AppBootstrap
import app.article5.Article
import advertisement.AdPlacement
import advertisement.AdPosition
import advertisement.AdUnit
import app.views.applyInset
import app.rx2.EventBus
import app.layout.GridSpanLookupFactory
import app.reading.widgets.ViewportSizer
import app.events.ArticleChanged
import com.evsanor.gazette.android.R
import app.extensions2.removeAllItemDecorations

class MyLibraryFragment : IssueController(), ArticleActions {

    /**
     * Set in onAttach only when the bootstrap component exists; setupRecyclerView reads it, so it
     * must be assigned before onCreateView runs.
     */
    lateinit var viewModel: MyLibraryViewModel

    override fun openNewspaper(newspaperInfo: NewspaperInfo) {
        // Asks the opener to force the open and to show progress while the issue downloads; no
        // completion callback is passed.
        NewspaperOpener.downloadAndOpen(activityAsBase, OpenNewspaperTask.OpenOptions(newspaperInfo).apply {
            forceOpen = true
            showProgress = true
        }, null)
    }

    /**
     * Adapter whose first rows are fixed header blocks added in init, ahead of the bookmarked
     * articles that the provider loads. gridMode decides both the handler factory and whether
     * spans are forced to one column.
     */
    class LibraryAdapter(
        val gridMode: Boolean,
        provider: BaseFeed2,
        context: Context,
        listener: ArticleListener,
        val downloadedViewModel: MyLibraryViewModel,
    ) : RalraRoAdapter(
        provider,
        DownloadedViewFactory(HandlerFactory.create(gridMode)),
        listener,
        null,
        ViewportSizer(context, 0, 0),
        ArticleViewMode.Bookmarks,
        false,
        null,
        null,
        null,
    ) {

        // Rows before the bookmarked articles: downloaded header, downloaded list and bookmarks header, plus the ads
        val bookmarksStart: Int
        /**
         * Position of the bookmarks header row; it is always one less than bookmarksStart.
         */
        val bookmarksHeader: Int

        init {
            // Ads are shown unless the catalog settings set hidenAds; the same flag is read in
            // onCreateView for the layout.
            val showAds = !AppComponent2.getInstance().appConfiguration.catalogSettings.hidenAds
            val adsRepository = AppComponent2.getInstance().adsRepository
            val numAds = adsRepository.countAds(
                AdPlacement.DOWNLOADED to AdPosition.TOP,
                AdPlacement.DOWNLOADED to AdPosition.INLINE,
            )
            // The offsets come from the ad count, not from the blocks actually added below.
            // Example: two downloaded ads give bookmarksHeader 4 and bookmarksStart 5; with none
            // they are 2 and 3.
            bookmarksStart = 3 + numAds
            bookmarksHeader = 2 + numAds

            // Block order is fixed: downloaded header, optional top ad, downloads list, optional
            // inline ad, bookmarks header. bindDownloadedHeader relies on the header being at
            // index 0.
            blocks.add(FlowBlock(BaseFeedItem(FeedType.DOWNLOADED)))
            if (showAds) {
                // The top ad is added only when it is a StandardAdUnit; any other type is dropped
                // by the safe cast.
                val ad = AppComponent2.getInstance().adsRepository.findAd<AdUnit>(AdPlacement.DOWNLOADED, AdPosition.TOP) as? AdUnit.StandardAdUnit
                if (ad != null) {
                    blocks.add(FlowBlock(AdFeedItem(ad)))
                }
            }
            blocks.add(FlowBlock(ListItemViewModel(downloadedViewModel)))
            if (showAds) {
                // The inline slot accepts only an InlineAdUnit.
                val inlineAd = AppComponent2.getInstance().adsRepository.findAd<AdUnit>(AdPlacement.DOWNLOADED, AdPosition.INLINE) as? AdUnit.InlineAdUnit
                if (inlineAd != null) {
                    blocks.add(FlowBlock(AdFeedItem(inlineAd)))
                }
            }

            blocks.add(FlowBlock(BaseFeedItem(FeedType.BOOKMARKS)))

            selectedPosition = -1
            notifyBlocksChanged()
            // The saved articles load after the header rows, once the list is shown.
            reloadIfShown()
        }

        /**
         * The bookmarks list is never paged, so no load-more row is requested.
         */
        override fun hasLoadMore() = false

        /**
         * In grid mode each block gets a span count of 1; list mode keeps the base span
         * assignment.
         */
        override fun setSpans(result: List<FlowBlock>): List<FlowBlock> {
            return if (!gridMode) {
                super.setSpans(result)
            } else {
                result.forEach {
                    it.spanCount = 1
                }
                result
            }
        }

        /**
         * The base binding runs first, then the two header rows get their extra state on top of
         * it.
         */
        override fun onBindViewHolder(holder: ParallaxViewHolder<*>, position: Int) {
            super.onBindViewHolder(holder, position)

            if (position == 0) {
                bindDownloadedHeader(holder)
            }

            if (position == bookmarksHeader) {
                bindBookmarkSwitch(holder)
            }
        }

        /**
         * Shows and enables the header's label only when there are more downloads than
         * maxVisibleDownloads. Example: 5 downloads with a maximum of 3 shows it; 3 with 3 hides
         * it. The 2 fallback is not reached, because a null maximum already makes the result
         * false.
         */
        fun bindDownloadedHeader(holder: ParallaxViewHolder<*>) {
            val items = blocks
            val baseFeedItem = items[0].item
            if (holder is SectionHeaderHolder && baseFeedItem is BaseFeedItem && baseFeedItem.type == FeedType.DOWNLOADED) {
                val downloads = downloadedViewModel.downloads.value
                val given = downloads != null && downloadedViewModel.maxVisibleDownloads.value != null &&
                    downloads.size > (downloadedViewModel.maxVisibleDownloads.value ?: 2)
                holder.labelView.setVisibility(if (given) View.VISIBLE else View.GONE)
                holder.labelView.setEnabled(given)
            }
        }

        /**
         * Only list mode is handled. The bottom divider of the bookmarks header shows only when
         * the next block exists and is an article, so an empty bookmarks list shows no divider.
         */
        fun bindBookmarkSwitch(holder: ParallaxViewHolder<*>) {
            val feedItem = blocks[bookmarksHeader].item
            if (!gridMode) {
                if (holder is SectionHeaderHolder && feedItem is BaseFeedItem && feedItem.type == FeedType.BOOKMARKS) {
                    val nextItem = (bookmarksHeader + 1).takeIf { it < blocks.size }?.let { blocks[it].item }
                    val active = nextItem != null && nextItem is ArticleFeedItem

                    holder.setBottomDividerVisible(active)
                }
            }
        }
    }

    /**
     * With a current service that needsSubscription accepts, the article is added to read later on
     * the main thread. On error its row is rebound and a network-error toast is shown. Otherwise
     * the router opens the issues result.
     */
    override fun onReadLaterClick(article: Article, view: View?) {
        val service = AppComponent2.getInstance().serviceManager.currentService
        if (service != null && ReadLaterHelper.needsSubscription(service)) {
            viewDisposables.add(
                ReadLaterHelper.addToReadLater(service, article, ArticleLoadAction(article, this)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(ReadLaterAddedConsumer(this, article)) {
                        refreshArticle(article)
                        Toast.makeText(requireContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show()
                    },
            )
        } else {
            AppComponent2.getInstance().router.openIssuesResult(dialogRouter, false, false, null)
        }
    }

    // Rebinds the row of the given bookmarked article, or every row from the bookmarks on when no article is given
    fun refreshArticle(article: Article?) {
        // Does nothing while no adapter has been created.
        val adapter = adapter ?: return
        if (article != null) {
            val headerOffset = adapter.bookmarksStart
            // Searches only the blocks after the header rows. Example: bookmarksStart 5 and a
            // match at offset 2 give index 7.
            val bookmarkIndex = adapter.blocks.drop(headerOffset).indexOfFirst { article.id == (it.item as? ArticleFeedItem)?.article?.id }

            val index = headerOffset + bookmarkIndex
            // Index 0 is the downloaded header and is never rebound here; indexes past the end are
            // skipped.
            if (index in 1 until adapter.itemCount) {
                val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view)
                val viewHolder = recyclerView?.findViewHolderForAdapterPosition(index)
                // A holder that is on screen is rebound in place; otherwise the adapter is
                // notified so the row binds when it appears.
                if (viewHolder is ParallaxViewHolder<*>) {
                    adapter.onBindViewHolder(viewHolder, index)
                } else {
                    adapter.notifyItemChanged(index)
                }
            }
        } else if (adapter.itemCount > adapter.bookmarksStart) {
            adapter.notifyItemRangeChanged(adapter.bookmarksStart, adapter.itemCount - adapter.bookmarksStart)
        }
    }

    override fun onBookmarkSelected(article: Article, bookmarkId: String?) {
    }

    override fun onArticleMenuClick(article: Article) {
        appNavigator.openArticle(dialogRouter, article = article, feed = provider)
    }

    override fun onArticleSaved(article: Article) {
    }

    override fun onArticleOpen(article: Article) {
        appNavigator.showArticle(activityAsMain?.getRouterFragment(), article)
    }

    override fun onArticleListen(article: Article) {
    }

    override fun onCommentClick(article: Article, item: Comment?) {
    }

    override fun onCommentsModeChanged(isCommentsView: Boolean) {
    }

    override fun onPageSetClick(pageSet: IssueCollection, anchor: View) {
    }

    /**
     * Only the downloaded header reacts to clicks. needsReload makes onViewCreated rebuild the
     * list when this fragment's view is created again after the replacement.
     */
    override fun onSectionHeaderClick(type: FeedType, view: View, name: String?, date: Date?) {
        when (type) {
            FeedType.DOWNLOADED -> {
                needsReload = true
                val router = AppComponent2.getInstance().router
                // The controller is built from an empty Bundle and replaces this fragment through
                // the router fragment, keyed by the router's route key.
                val intent = router.fragmentFactory.createController(Bundle(0))
                routerFragment?.replaceFragment(intent, router.getRouteKey(intent), true)
            }
            else -> {}
        }
    }

    override fun onSectionClick(section: HomeFeedSection) {
    }

    override fun onFeedEnd() {
    }

    override fun onFeedReset() {
    }

    override fun onSectionMoreClick(type: FeedType, view: View) {
    }

    override fun onAuthorizationRequested() = appNavigator.openDialog(dialogRouter)

    /**
     * Can run more than once: from onCreateView with replaceProvider false and from onViewCreated
     * with true. When true, a new provider and a new adapter replace the old ones.
     */
    fun setupRecyclerView(
        replaceProvider: Boolean,
        recyclerView: RecyclerView,
        toolbar: Toolbar,
        toolbarActions: ToolbarActionsView,
        stickyView: View,
        bannerView: View,
    ) {
        if (replaceProvider) {
            provider = ReadLaterSources.create() as CachedSource<*>
        }

        // Subscriptions from an earlier setup are disposed first, so streams do not stay bound to
        // a discarded adapter.
        adapterDisposables.clear()

        viewModel.apply {
            toolbarActions.bind(this)
            // The loading stream drives the visibility of the toolbar actions and the banner
            // through the callback.
            adapterDisposables.add(loadingSubject.subscribe(ToolbarVisibilityCallback(toolbarActions, bannerView)))
        }

        // An existing adapter is kept unless the provider was replaced, because the adapter holds
        // the provider it was built with.
        if (adapter == null || replaceProvider) {
            adapter = LibraryAdapter(isTablet, provider, recyclerView.context, this@MyLibraryFragment, viewModel)
        }

        adapter?.apply {
            // After each load the list is refreshed through ItemRefreshCallback with a null
            // argument.
            onLoaded = Runnable { ItemRefreshCallback(recyclerView, this, this@MyLibraryFragment)(null) }
            // Both download streams are observed on the main thread, since their callbacks touch
            // the RecyclerView.
            adapterDisposables.add(viewModel.downloads.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(FirstItemRefreshCallback(recyclerView, this, this@MyLibraryFragment)))
            adapterDisposables.add(viewModel.maxVisibleDownloads.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(IntegerFirstItemRefreshCallback(recyclerView, this, this@MyLibraryFragment)))
        }

        val typedValue = TypedValue()
        // The column count is read as a raw integer resource; TypedValue.data then holds it for
        // the grid and the span lookup.
        recyclerView.resources.getValue(R.integer.rss_column_count, typedValue, true)

        recyclerView.removeAllItemDecorations()

        recyclerView.addOnScrollListener(StickyScrollListener(toolbar, stickyView, bannerView))
        // The span lookup is built only when an adapter exists, using the same column count as the
        // layout manager.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, typedValue.data).apply {
            adapter?.let {
                spanSizeLookup = GridSpanLookupFactory.create(isTablet, it, typedValue.data)
            }
        }
        recyclerView.adapter = adapter
    }

    /**
     * Tracks the total vertical scroll. It shows the sticky bookmarks header once the list passes
     * position 2, and otherwise slides the toolbar with the scroll.
     */
    class StickyScrollListener(val toolbar: Toolbar, val stickyView: View, val bannerView: View) : RecyclerView.OnScrollListener() {

        var scrolledOffset = 0
        /**
         * 16 dp in pixels. Example: at density 2 the threshold is 32 px of total scroll.
         */
        val threshold = (16 * DisplayUtils.density).toInt()

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrolledOffset += dy
            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            val firstItem = layoutManager.findFirstVisibleItemPosition()
            // Position 2 is the bookmarks header when there are no ad rows.
            val secondView = layoutManager.findViewByPosition(2)

            // Sticky is shown when position 2 or later is first, and position 2 has no view or its
            // top has reached the list top.
            val showSticky = firstItem >= 2 && (secondView == null || secondView.top <= 0)
            stickyView.setVisibility(if (showSticky) View.VISIBLE else View.INVISIBLE)

            if (showSticky) {
                // While the sticky header shows, the banner is inset by the toolbar height so the
                // header does not cover it.
                bannerView.applyInset(top = bannerView.context.resources.getDimensionPixelOffset(R.dimen.toolbar_height))
            } else {
                bannerView.applyInset(top = 0)
            }

            if (!showSticky) {
                val toolbarHeight = toolbar.height.toFloat()
                if (dy > 0) {
                    // A positive dy moves the toolbar up by the same amount, with no lower bound
                    // here.
                    toolbar.translationY -= dy
                } else {
                    // On upward scrolls, an offset beyond the toolbar height is clamped first and
                    // then reduced toward 0. Example: height 56, translationY -80, dy -10 gives
                    // -56, then min(-46, 0) = -46.
                    if (abs(toolbar.translationY) > toolbarHeight) {
                        toolbar.translationY = -toolbarHeight
                    }

                    if (toolbar.translationY < 0) {
                        toolbar.translationY = min(toolbar.translationY - dy, 0f)
                    }

                    // The background changes only on upward scrolls: below the threshold it uses
                    // the secondary color, from the threshold on the variant.
                    val bgResId = when {
                        scrolledOffset < threshold -> R.color.colorSecondary
                        else -> R.color.colorSecondaryVariant
                    }
                    toolbar.setBackgroundResource(bgResId)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        // With no component, neither viewModel nor advertisementViewBuilder is assigned here.
        val component = AppBootstrap.holder.component()
        if (component != null) {
            viewModel = component.myLibraryViewModel()
            advertisementViewBuilder = Objects.requireNonNull(
                component.coreComponent.advertisementFramework(),
                "Cannot return null from a non-@Nullable component method",
            )
        }
        val cfg = AppComponent2.getInstance().appConfiguration
        activity?.let { activity ->
            if (cfg.featureFlags.isBookmarksEnabled || cfg.featureFlags.isFavouriteEnabled) {
                AppComponent2.getInstance().analyticsTracker.trackCollectionOpened(activity, Collection().apply {
                    collectionId = "all"
                    name = "All"
                    type = 1
                })

                AppComponent2.getInstance().analyticsTracker.trackMyLibraryView()
            } else {
                AppComponent2.getInstance().analyticsTracker.trackMyLibraryView()
            }
        }
        // The base attach runs after the dependencies above are set.
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_oem_mylibrary, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // By default the app bar and toolbar are hidden and the list's coordinator behavior is
        // removed, so the list fills the layout without an offset.
        view.findViewById<AppBarLayout>(R.id.appbar).visibility = View.GONE
        view.findViewById<View>(R.id.toolbar).visibility = View.GONE
        recyclerView.setPadding(0, 0, 0, 0)
        var layoutParams = (recyclerView.layoutParams as CoordinatorLayout.LayoutParams)
        layoutParams.setBehavior(null)

        // With hidenAds, the app bar and web view are shown, the collapsing toolbar is hidden, and
        // the scrolling behavior is put back so the list scrolls under the app bar.
        if (AppComponent2.getInstance().appConfiguration.catalogSettings.hidenAds) {

            view.findViewById<View>(R.id.appbar).visibility = View.VISIBLE
            view.findViewById<View>(R.id.my_library_webView).visibility = View.VISIBLE
            view.findViewById<View>(R.id.collapsing_toolbar_layout).visibility = View.GONE
            layoutParams = (recyclerView.layoutParams as CoordinatorLayout.LayoutParams)
            layoutParams.setBehavior(AppBarLayout.ScrollingViewBehavior())
        }

        val sectionHeaderHolder = SectionHeaderHolder(view.findViewById(R.id.sticky_header))
        // The sticky header is bound as a bookmarks header with this fragment as listener; its
        // divider starts hidden.
        sectionHeaderHolder.bindType(FeedType.BOOKMARKS, this)
        sectionHeaderHolder.setBottomDividerVisible(false)

        // Must be set before setupRecyclerView, which passes it to the adapter as gridMode and to
        // the span lookup.
        isTablet = DisplayUtils.isTablet()

        val contentView = view.findViewById<FrameLayout>(R.id.banner_holder)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val toolbarActions = view.findViewById<ToolbarActionsView>(R.id.toolbar_actions)

        setupRecyclerView(
            false,
            recyclerView,
            toolbar,
            toolbarActions,
            view.findViewById(R.id.sticky_container),
            contentView,
        )

        (AppComponent2.getInstance().adsRepository.findAd<AdUnit>(AdPlacement.DOWNLOADED, AdPosition.TOPFIXED) as? AdUnit.StandardAdUnit)?.let { ad ->
            contentView.addView(advertisementViewBuilder.createView(requireActivity(), ad, BannerOffsetCallback(recyclerView, contentView)))
        }

        val adUnit2 = AppComponent2.getInstance().adsRepository.findAd<AdUnit>(AdPlacement.DOWNLOADED, AdPosition.BOTTOM) as? AdUnit.StandardAdUnit

        if (adUnit2 != null) {
            val contentView2 = view.findViewById<FrameLayout>(R.id.banner_holder_bottom)
            // The bottom banner is built with a callback that gets the RecyclerView.
            contentView2.addView(advertisementViewBuilder.createView(requireActivity(), adUnit2, RecyclerPaddingCallback(recyclerView)))
        }

        viewDisposables.add(
            EventBus.instance.ofType(ArticleChanged::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
                // While the fragment is not added, the change only marks a rebuild for the next
                // onViewCreated; otherwise the matching row is refreshed at once.
                if (!isAdded) {
                    needsReload = true
                } else {
                    refreshArticle(it.article)
                }
            },
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending newspaper opens are disposed along with both subscription sets; clear keeps the
        // composites usable for the next view.
        NewspaperOpener.disposeAll()
        viewDisposables.clear()
        adapterDisposables.clear()
    }

    override fun onNavigateUp() {
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.run {
            // Beyond five list heights of scroll it jumps to the top instead of animating.
            // Example: height 1000 and offset 6000 jump.
            if (computeVerticalScrollOffset() > height * 5) {
                scrollToPosition(0)
            } else {
                smoothScrollToPosition(0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        AppComponent2.getInstance().navBarController.setNavigationButtonActive(this, NavigationBarController.ButtonName.MY_LIBRARY)
    }

    /**
     * Assigned in onAttach and used when banners are built in onCreateView.
     */
    lateinit var advertisementViewBuilder: AdViewProvider

    // Adapter
    var adapter: LibraryAdapter? = null
    var isTablet = false
    /**
     * Compared in onViewCreated with the current service's lastSyncTime; it is captured when the
     * fragment is constructed.
     */
    var cachedServiceId: Long? = app.di2.AppComponent2.getInstance().serviceManager.currentService?.lastSyncTime
    /**
     * Replaced by a new ReadLaterSources source whenever setupRecyclerView runs with
     * replaceProvider true.
     */
    var provider: CachedSource<*> = ReadLaterSources.create() as CachedSource<*>
    /**
     * Holds subscriptions tied to the current adapter and is cleared on every setup.
     */
    var adapterDisposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Holds subscriptions tied to the current view: the event bus listener and read-later
     * requests.
     */
    val viewDisposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Set when the list must be rebuilt at the next view creation; onViewCreated resets it after
     * rebuilding.
     */
    var needsReload = false

    companion object {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val new = app.di2.AppComponent2.getInstance().serviceManager.currentService?.lastSyncTime
        // A changed value, including a change to or from null, forces a rebuild along with
        // needsReload.
        val reset = cachedServiceId != new
        cachedServiceId = new
        if (reset || needsReload) {
            needsReload = false
            val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            val toolbarActions = view.findViewById<ToolbarActionsView>(R.id.toolbar_actions)
            // The rebuild runs after onCreateView's own setup and replaces its provider and
            // adapter.
            setupRecyclerView(true, recyclerView, toolbar, toolbarActions, view.findViewById(R.id.sticky_container), view.findViewById(R.id.banner_holder))
        }

        adapter?.apply {
            // Any current adapter gets a new ViewportSizer built with this view's context.
            viewportSizer = ViewportSizer(view.context, 0, 0)
        }

        // The web view, when the layout has one, loads the library page content.
        val webView: WebViewerLayout? = view.findViewById<KyMWebViewerLayout>(R.id.my_library_webView)
        webView?.loadPageContent(PageName.LIBRARY)
    }
}
