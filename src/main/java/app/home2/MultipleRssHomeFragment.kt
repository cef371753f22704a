/*
 * Hosts the multi-collection home screen: a ViewPager with tabs, one page per catalog collection,
 * plus pull-to-refresh, search, a toolbar and ad banners. onAttach injects dependencies, creates
 * the CollectionPagerAdapter and subscribes to connectivity changes. onViewCreated wires up the
 * views. loadContent observes view-model LiveData to fill the adapter and to react to one-shot
 * UI-state events. The chosen collection is kept in viewModel.collection. Page swipes and
 * CollectionResultHandler write it, and each successful reload reads it back, so the pager stays
 * on the same collection across refreshes.
 */
package app.home2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.map
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.article5.Article
import app.articles.ArticleActions
import app.articles.holder.MenuToggleHolder
import app.config2.AppConfig
import app.di2.AppComponent2
import app.di.FeedComponentHolder
import app.feed2.BaseFeedItem
import app.home.EmptyResultMapper
import app.home.UiState
import app.model.Comment
import app.model.IssueCollection
import app.navigation.NavigationBarController
import advertisement.AdPlacement
import advertisement.AdUnit
import advertisement.AdPosition
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import ct.PageSelectedListener
import display.DisplayUtils
import publications.home.CollectionPagerAdapter
import app.ui4.NetworkUtils
import app.ui4.isSuccess
import java.util.Date

class MultipleRssHomeFragment : FeedFragment(), ArticleActions {

    companion object

    /**
     * Null until onViewCreated looks it up, so the success observer stops the spinner through a
     * null-safe call.
     */
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Assigned in onAttach, so it exists before onViewCreated sets it on the pager and before
     * loadContent's observers use it.
     */
    lateinit var pagerAdapter: CollectionPagerAdapter

    /**
     * Registers observers bound to viewLifecycleOwner, so they are dropped when the view is
     * destroyed. Pull-to-refresh asks the view model to reload rather than calling this again.
     */
    override fun loadContent() {
        // On each successful catalog load this stops the refresh spinner and swaps in the new
        // collection list. It then reselects the stored collection.
        viewModel.catalogController.state.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                swipeRefreshLayout?.isRefreshing = false
                pagerAdapter.collectionSource = it.data
                // The adapter is notified before the index lookup so the pager and tabs rebuild
                // from the new list first. As in CollectionResultHandler, a missing match yields
                // -1, not 0.
                pagerAdapter.notifyDataSetChanged()
                // Keep the previously selected collection on screen after a reload
                view?.findViewById<ViewPager>(R.id.pager)?.setCurrentItem(
                    pagerAdapter.collectionSource?.indexOfFirst { collection -> collection.collectionId == viewModel.collection?.collectionId }
                        ?: 0, true
                )
            }
        }

        // EmptyResultMapper turns each hub result into a wrapped flag. Only data equal to true
        // passes true, so null or false pass false.
        viewModel.hubLiveData
            .map(EmptyResultMapper(viewModel))
            .observe(viewLifecycleOwner) { showChoosePublicationsView(it?.data == true) }

        viewModel.uiStateLiveData.observe(viewLifecycleOwner) {
            // claim makes each state event run once, so a new view that
            // resubscribes does not reopen the picker or show the error dialog again.
            it?.claim()?.let { state ->
                when (state) {
                    is UiState.Loading -> openPublicationPicker(isEditMode = true)
                    is UiState.Ready -> pagerAdapter.notifyDataSetChanged()
                    is UiState.Failed -> {
                        // A failed state shows the app router's error dialog on this fragment's
                        // dialogRouter.
                        AppComponent2.getInstance().router.showErrorDialog(dialogRouter)
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the members it fills are set before the
        // superclass attach logic and the calls below.
        FeedComponentHolder.get().inject(this)
        super.onAttach(context)
        navController.setNavigationButtonActive(this, NavigationBarController.ButtonName.HOME)
        // Analytics refresh happens only for builds whose news feed API is PublicationsRSSFeed.
        if (AppComponent2.getInstance().configuration.oemBuildParams.newsFeedApi == AppConfig.NewsFeedApi.PublicationsRSSFeed) {
            AppComponent2.getInstance().analyticsTracker.refresh()
        }

        // Every connectivity change redraws the pager pages. The subscription sits in disposables,
        // which onDestroy disposes, so it spans the fragment's whole life rather than one view.
        disposables.add(
            NetworkUtils.connectionSubject.hide()
                .subscribe { pagerAdapter.notifyDataSetChanged() }
        )

        pagerAdapter = CollectionPagerAdapter(childFragmentManager)
    }

    override fun onDestroy() {
        super.onDestroy()
        // These fields point into the view set up in onViewCreated and are cleared here.
        loadingView = null
        container = null
        disposables.dispose()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.viewcontroller_multiple_rss_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        minTitleSize = requireActivity().resources.getDimension(R.dimen.publications_title_small_font)
        maxTitleSize = requireActivity().resources.getDimension(R.dimen.publications_title_large_font)
        noFeed = DisplayUtils.isTablet()
        initViews()
        this.container = view.findViewById(R.id.home_open_onboarding_container)
        loadingView = view.findViewById(R.id.home_loading_status_view)

        val stickyView = view.findViewById<View>(R.id.sticky_header)
        // countLiveData is read once here, not observed. For example, with 1 publication
        // updateIcon gets true, and with 3 publications it gets false only when the toolbar type
        // is Sticky.
        MenuToggleHolder(stickyView).apply {
            bindType(BaseFeedItem.FeedType.RSS, this@MultipleRssHomeFragment)
            itemView.isSelected = false
            val pubCount: Int = viewModel.countLiveData.value ?: 0
            updateIcon(pubCount <= 1 || appConfiguration.oemBuildParams.homeToolbarType != AppConfig.HomeToolbarType.Sticky)
        }

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val appBar = view.findViewById<AppBarLayout>(R.id.appbar)
        val toolbarTitle = appBar.findViewById<TextView>(R.id.toolbar_title)
        val logo = appBar.findViewById<ImageView>(R.id.toolbar_logo)
        if (appConfiguration.oemBuildParams.tintToolbarLogo) {
            logo.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorOnSecondary))
        }
        // With the no-feed argument, the toolbar shows the other-issues title and gets a back
        // arrow below. Without it, only the logo shows and no navigation icon is set.
        if (hasNoFeedArgument()) {
            logo.visibility = View.GONE
            toolbarTitle.setText(R.string.other_issues)
            toolbarTitle.visibility = View.VISIBLE
        } else {
            logo.visibility = View.VISIBLE
            toolbarTitle.visibility = View.GONE
        }

        appBar.addOnOffsetChangedListener(AppBarOffsetListener(this, resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)))

        if (hasNoFeedArgument()) {
            toolbar.setNavigationIcon(resources.getDrawable(R.drawable.ic_arrow_back_white_24dp))
            toolbar.setNavigationOnClickListener { onNavigateUp() }
        }

        // The loading view's retry button and pull-to-refresh both only ask the view model to
        // reload. Results come back through the observers in loadContent.
        loadingView?.button?.setOnClickListener {
            viewModel.refresh()
        }

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        val searchIcon = view.findViewById<View>(R.id.icon_search)
        // Search is shown only when the build enables it; the click opens search on dialogRouter.
        searchIcon.visibility = if (appConfiguration.oemBuildParams.searchEnabled) View.VISIBLE else View.GONE
        searchIcon.setOnClickListener { appNavigator.openSearch(dialogRouter, null) }
        swipeRefreshLayout?.setOnRefreshListener { viewModel.refresh() }

        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        val pager = view.findViewById<ViewPager>(R.id.pager)
        // Takes the index from the page argument rather than the tab selection. get throws if that
        // index is outside collectionSource.
        pager.addOnPageChangeListener(PageSelectedListener {
            viewModel.collection = pagerAdapter.collectionSource?.get(it)
        })
        // The adapter is attached before setupWithViewPager, which takes its tabs from the pager's
        // adapter.
        pager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(pager)
        // Keeps two pages alive on each side of the current one, so neighbouring collections are
        // not rebuilt on every swipe.
        pager.offscreenPageLimit = 2
        // In the hamburger-only layout the tabs are hidden, while the pager and its page listener
        // stay active.
        if (appConfiguration.oemBuildParams.homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_HAMBURGER) {
            tabLayout.visibility = View.GONE
        }

        // The top banner, if the repository has one, gets 16dp extra top padding on tablets. Its
        // height callback pads the pager top by h converted to pixels, for example h=50 at density
        // 2.0 gives 100px.
        AppComponent2.getInstance().adsRepository.findAd<AdUnit>(AdPlacement.HOME, AdPosition.TOPFIXED)?.let {
            view.findViewById<FrameLayout>(R.id.banner_holder).let { banner ->
                if (DisplayUtils.isTablet()) {
                    banner.setPadding(0, (16 * DisplayUtils.density).toInt(), 0, 0)
                }
                banner.addView(advertisementViewBuilder.createView(requireActivity(), it, { _, h ->
                    pager.setPaddingRelative(pager.paddingStart, (h * DisplayUtils.density).toInt(), pager.paddingEnd, pager.paddingBottom)
                }))
            }
        }

        // The bottom banner works the same way but pads the pager's bottom edge, keeping its other
        // paddings.
        AppComponent2.getInstance().adsRepository.findAd<AdUnit>(AdPlacement.HOME, AdPosition.BOTTOM)?.let {
            view.findViewById<FrameLayout>(R.id.banner_holder_bottom).let { banner ->
                banner.addView(advertisementViewBuilder.createView(requireActivity(), it, { _, h ->
                    pager.setPaddingRelative(pager.paddingStart, pager.paddingTop, pager.paddingEnd, (h * DisplayUtils.density).toInt())
                }))
            }
        }
    }

    override fun onNavigateUp() {
        // Up navigation, also used by the toolbar back arrow, does not leave the screen; it
        // scrolls back to the first collection.
        view?.findViewById<ViewPager>(R.id.pager)?.setCurrentItem(0, true)
    }

    /**
     * From here to the end of the class every callback has an empty body, except onFeedReset,
     * which resets the dialog router through the navigator.
     */
    override fun onFeedEnd() {
    }

    override fun onSectionHeaderClick(type: BaseFeedItem.FeedType, view: View, action: String?, date: Date?) {
    }

    override fun onFeedReset() {
        appNavigator.resetRouter(dialogRouter)
    }

    override fun onBookmarkSelected(article: Article, action: String?) {
    }

    override fun onReadLaterClick(mArticle: Article, menuAnchorView: View?) {
    }

    override fun onArticleMenuClick(article: Article) {
    }

    override fun onArticleOpen(article: Article) {
    }

    override fun onAuthorizationRequested() {
    }

    override fun onSectionMoreClick(type: BaseFeedItem.FeedType, view: View) {

    }

    override fun onArticleListen(article: Article) {
    }

    override fun openNewspaper(newspaperInfo: NewspaperInfo) {
    }

    override fun onCommentsModeChanged(notified: Boolean) {
    }

    override fun onArticleSaved(article: Article) {
    }

    override fun onSectionClick(section: HomeFeedSection) {
    }

    override fun onCommentClick(article: Article, comment: Comment?) {
    }

    override fun onPageSetClick(pageSet: IssueCollection, anchor: View) {

    }
}
