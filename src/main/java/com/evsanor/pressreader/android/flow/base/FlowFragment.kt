/*
 * Hosts a scrolling article feed inside a parent fragment. It inflates the flow layout, wires up
 * the toolbar, search, bottom bar and translation disclaimer, and drives a grid RecyclerView whose
 * span sizes come from the adapter's blocks. Each time scrolling settles, the visible article
 * cards are measured and recorded as a reading session on a ViewTracker. That tracker is created
 * in onAttach, paused and resumed with the lifecycle, and flushed in onDestroyView. Subclasses
 * supply the view mode, which picks the session name, whether the bottom bar is shown, and the
 * extra SmartFlow and TopNews behaviour.
 */
package com.evsanor.pressreader.android.flow.base

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collections.ui.RalraRoAdapter
import app.api.HomeFeedApi
import ralraro.ArticleAwareFragment
import app.article5.Article
import app.article4.ArticleViewMode
import app.article4.TranslationLanguageSource
import app.feed2.ArticleFeedItem as ArticleCardView
import app.feed2.ArticleGroupFeedItem
import app.rx2.EventBus
import clicks.BackClickListener
import app.account.ClickDispatcher
import clicks.ShowOriginalClickListener
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.search.SearchView
import com.evsanor.pressreader.android.view.RecyclerViewEx
import app.articledetails.BaseController
import app.decoration.GridSpacingDecoration
import dialogs.OptionsDialog
import display.DisplayUtils
import events.UiEvent
import app.reading.widgets.TextScaler
import feedui.TopNewsScrollListener
import app.flow.listeners.CalendarOrPopupClickListener
import app.flow.listeners.FlowClickListener
import app.flow.listeners.FlowFragmentClickListener
import app.flow.listeners.FlowOrSearchClickListener
import app.flow.listeners.ArticlePreviewFlowController as FlowViewModel
import app.flow.listeners.FlowAdapterRefreshRunnable
import app.flow.listeners.TranslationDisclaimerClickListener
import app.flow.listeners.TranslationLabelRunnable
import java.io.IOException
import app.library2.LibraryItem
import menu.ToolbarItem
import app.ui4.NetworkUtils
import app.reader.ThemedPopupMenu
import app.feed.HomeFeed
import app.evlenix.ViewTracker
import app.reading.ArticleReading
import app.reading.ReadingSession
import app.extensions.subscribeLogErrors
import app.collections.ui.CloseClickListener
import app.di2.AppComponent2
import app.account.ClickHandler2
import app.download2.TranslationLanguages

/**
 * The translated language reported to TranslationLanguageSource is read from the adapter's feed,
 * so adapter must be assigned before anyone asks for it.
 */
abstract class FlowFragment : BaseController(), TranslationLanguageSource {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Resolved once, on the first access of controller; requireParentFragment throws if this
     * fragment has no parent at that moment.
     */
    private val parentFragmentLazy = lazy(LazyThreadSafetyMode.NONE, OwnerLambda { requireParentFragment() })
    /**
     * The view model's store, creation extras and factory are all built from the lazily resolved
     * parent fragment, and nothing is created until controller is first read.
     */
    private val controllerLazy = createViewModelLazy(
        FlowViewModel::class,
        ViewModelStoreLambda(parentFragmentLazy),
        CreationExtrasLambda(parentFragmentLazy),
        ViewModelFactoryLambda(this, parentFragmentLazy)
    )

    /**
     * Every read goes through the lazy, so the first read anywhere in this class creates or
     * fetches the view model.
     */
    val controller get() = controllerLazy.value

    val internalListener get() = controller.internalListener

    /**
     * Read once, when the fragment is constructed, rather than on each use.
     */
    val appConfig = AppComponent2.getInstance().appConfiguration

    val viewportSizer
        get() = controller.articlePreviewLayoutManager

    var libraryItem: LibraryItem? = null
    var recyclerView: RecyclerViewEx? = null
    lateinit var searchView: SearchView
    lateinit var adapter: RalraRoAdapter
    lateinit var toolbar: Toolbar
    val articleAction get() = controller.articleAction

    lateinit var bottomBar: View
    lateinit var homeIcon: ImageView
    lateinit var menuNav: ImageView
    lateinit var spinner: TextView
    lateinit var titleCurrentPosition: TextView

    lateinit var layoutManager: GridLayoutManager
    lateinit var mActionWindow: ThemedPopupMenu

    lateinit var mReadingMapHelper: ViewTracker
    lateinit var translationDisclaimer: View
    /**
     * Set only by showBackArrow; closing the search calls onBackClicked only while this is true.
     */
    var backArrowShown = false

    /**
     * These two remember the last reported visible range so that an idle event with the same range
     * is skipped; they start at 0, so a first settle showing only position 0 matches them and is
     * not reported.
     */
    var lastFirstPosition = 0
    var lastLastPosition = 0

    /**
     * mActionWindow is lateinit and may never be assigned, so isInitialized is checked before
     * reading it; an open popup is replaced by the options dialog after a size change, and the
     * adapter refresh is posted in every case.
     */
    private val layoutChangeListener = object : RecyclerViewEx.LayoutChangeCallback() {
        override fun onSizeChanged() {
            if (this@FlowFragment::mActionWindow.isInitialized && mActionWindow.isShowing()) {
                mActionWindow.dismiss()
                dismissAndShowOptions()
            }
            // view is null once the view is destroyed, and then nothing is posted.
            view?.post(FlowAdapterRefreshRunnable(this@FlowFragment))
        }
    }

    fun postUiEvent(type: UiEvent.Type, view: View? = null) {
        EventBus.instance.post(UiEvent(type, view))
    }

    abstract fun getViewMode(): ArticleViewMode

    /**
     * The listen item is added only when canShowListen allows it, and the font-size item is always
     * added last.
     */
    open fun getMenuItems(): ArrayList<ToolbarItem> {
        val resources = AppComponent2.getInstance().context.resources
        val list = ArrayList<ToolbarItem>()
        val listenItem = ToolbarItem(
            0,
            R.drawable.ic_volume_up_black_24dp,
            resources.getString(R.string.btn_listen),
            null,
            FlowOrSearchClickListener(this, 0)
        )
        // Worked case: a logged-out user who is online gets the listen item shown and enabled, but
        // locked.
        listenItem.isLocked = !AppComponent2.getInstance().tokenProvider.isLoggedIn()
        listenItem.isEnabled = NetworkUtils.isNetworkConnected() || AppComponent2.getInstance().tokenProvider.isLoggedIn()
        if (canShowListen()) {
            list.add(listenItem)
        }
        list.add(
            ToolbarItem(
                0,
                R.drawable.am_font,
                resources.getString(R.string.btn_font_size),
                null,
                FlowFragmentClickListener(this)
            )
        )
        return list
    }

    fun hideTitlePosition() {
        titleCurrentPosition.visibility = View.GONE
    }

    final override fun getTranslatedLanguageIso(): String? {
        return adapter.feed.language
    }

    /**
     * SmartFlow, TextView and any other mode not listed here fall through to the "Articles"
     * session name.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val session = when (getViewMode()) {
            ArticleViewMode.Bookmarks -> ReadingSession("Bookmarks", 1)
            ArticleViewMode.TopNews -> ReadingSession("Topnews", 1)
            ArticleViewMode.Search -> ReadingSession("Search", 1)
            else -> ReadingSession("Articles", 1)
        }
        mReadingMapHelper = ViewTracker(
            session,
            AppComponent2.getInstance().getStatisticsSubmitter()
        )
        // The clock starts at attach, so the first reported session covers time from attachment
        // onward.
        mReadingMapHelper.restartClock()
    }

    /**
     * Teardown mirrors onViewCreated: the layout listener is removed, pending tracking is flushed,
     * the adapter is detached from the list, and the Rx subscriptions are cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        view?.removeOnLayoutChangeListener(layoutChangeListener)
        mReadingMapHelper.flush()
        recyclerView?.adapter = null
        subscription.clear()
    }

    /**
     * Pausing and resuming the tracker with the fragment keeps time spent in the background out of
     * the session; both methods are final so subclasses cannot skip it.
     */
    final override fun onPause() {
        super.onPause()
        mReadingMapHelper.pauseEvent()
    }

    final override fun onResume() {
        super.onResume()
        mReadingMapHelper.resumeEvent()
    }

    /**
     * A non-empty query consumes the back press by clearing the query without submitting it;
     * otherwise false lets the caller handle back.
     */
    final override fun handleBack(): Boolean {
        if (!TextUtils.isEmpty(searchView.query)) {
            searchView.setQuery(null, false)
            return true
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.article_flow_default_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        spinner = toolbar.findViewById(R.id.toolbar_spinner)
        titleCurrentPosition = toolbar.findViewById(R.id.title_current_position)
        recyclerView = view.findViewById(R.id.list)
        homeIcon = view.findViewById(R.id.homeIcon)
        menuNav = view.findViewById(R.id.menu)
        searchView = view.findViewById(R.id.ralraRoSearchView)
        translationDisclaimer = view.findViewById(R.id.translation_disclaimer)
        bottomBar = view.findViewById(com.comscore.R.id.bottom)

        // Removing the insets and padding lets the custom toolbar content start at the very edge.
        toolbar.setContentInsetsAbsolute(0, 0)
        toolbar.setPadding(0, 0, 0, 0)

        val parent = view.findViewById<View>(R.id.search_tint_parent) as ViewGroup

        // A hidden plain View is added to the search tint parent as an overlay; it is tinted only
        // outside night mode, and tapping it runs CloseClickListener.
        searchView.run {
            loadingIndicator = View(context).apply {
                visibility = View.GONE
            }
            if (!DisplayUtils.isNightMode()) {
                loadingIndicator.setBackgroundResource(R.color.search_tint_color)
            }
            loadingIndicator.setOnClickListener(CloseClickListener(this, 1))

            parent.addView(loadingIndicator)
        }

        // The hint wording depends on whether the interests feature flag is on.
        if (AppComponent2.getInstance().appConfiguration.featureFlags.interestsEnabled) {
            searchView.setHint(view.resources.getString(R.string.publications_stories_interests))
        } else {
            searchView.setHint(view.resources.getString(R.string.publications_stories))
        }

        searchView.setListener(object : SearchView.SearchClosedListener() {
            override fun onSearchClosed() {
                if (backArrowShown) {
                    internalListener?.onBackClicked()
                }
            }
        })

        // Only SmartFlow and TextView keep the bottom bar and its contents, listen and font
        // buttons; other modes hide it, which also skips the layout measurement further down.
        if (getViewMode() == ArticleViewMode.SmartFlow ||
            getViewMode() == ArticleViewMode.TextView
        ) {
            view.findViewById<View>(R.id.toolbar_toc).setOnClickListener(
                ClickHandler2(
                    this,
                    1
                )
            )
            view.findViewById<View>(R.id.iv_tools_listen)
                .setOnClickListener(FlowOrSearchClickListener(this, 0))
            view.findViewById<View>(R.id.iv_tools_font).setOnClickListener(
                FlowFragmentClickListener(
                    this
                )
            )
        } else {
            bottomBar.visibility = View.GONE
        }

        // In-range positions take their block's spanCount, and any position outside 0 until
        // itemCount gets 2.
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position > -1 && position < adapter.itemCount) {
                    adapter.getBlock(position).spanCount
                } else {
                    2
                }
            }
        }
        // With the index cache on, GridLayoutManager reuses span indexes it has already computed
        // instead of recomputing them from the lookup.
        spanSizeLookup.isSpanIndexCacheEnabled = true
        layoutManager = FlowFragmentOnViewCreatedClosure1x5(view.context)
        layoutManager.spanSizeLookup = spanSizeLookup
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                // Work is done only when scrolling comes to rest, not on each frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        val visibleArticles = ArrayList<Article>()
                        val first = layoutManager.findFirstCompletelyVisibleItemPosition()
                        val firstPosition = layoutManager.findFirstVisibleItemPosition()
                        val lastPosition = layoutManager.findLastVisibleItemPosition()
                        // -1 means no item is visible, for example while the list is empty or not
                        // yet laid out.
                        if (firstPosition == -1 || lastPosition == -1) {
                            return
                        }
                        if (lastFirstPosition == firstPosition && lastLastPosition == lastPosition) {
                            return
                        }
                        lastFirstPosition = firstPosition
                        lastLastPosition = lastPosition

                        // Collects one entry per visible article card; the whole session is handed
                        // to the tracker after the loop.
                        val readingSession = ArticleReading()
                        var lastTokenStatistics: String? = null
                        val height = recyclerView.height
                        var firstArticle: Article? = null
                        if (firstPosition <= lastPosition) {
                            for (i in firstPosition..lastPosition) {
                                val block = adapter.getBlock(i)
                                val feedItem = block?.item
                                // After the loop this holds the token of the last visible item
                                // that has one.
                                if (feedItem != null && feedItem.getToken() != null) {
                                    lastTokenStatistics = feedItem.getToken()
                                }
                                // Only article cards are measured, and a card whose view is not
                                // currently laid out is skipped.
                                if (block.item is ArticleCardView) {
                                    val view = layoutManager.findViewByPosition(i)
                                        ?: continue
                                    // Share of the list height that the card currently occupies
                                    var visibleFactor = view.height.toFloat() / height
                                    // Worked case with a list height of 1000 and a card height of
                                    // 400: top -100 gives 300/1000 = 0.3, top 800 gives
                                    // (1000-800)/1000 = 0.2, and a fully visible card gives 0.4.
                                    if (view.top < 0) {
                                        visibleFactor = (view.height + view.top).toFloat() / height
                                    } else if (view.height + view.top > height) {
                                        visibleFactor = (height - view.top) / height.toFloat()
                                    }
                                    val article = (block.item as ArticleCardView).article
                                    visibleArticles.add(article)

                                    if (first == i) {
                                        firstArticle = article
                                    }
                                    // This is the share of the article's text shown in the
                                    // description: the index after the last laid-out character
                                    // divided by article.scale. For example, 150 shown of 600
                                    // total gives 0.25. It falls back to 0 when there is no
                                    // description or it has no layout yet.
                                    val description: TextView? = view.findViewById(R.id.description)
                                    val blockConstant = description?.layout?.let {
                                        val endSize = it.getLineEnd(it.lineCount - 1).toFloat()
                                        // article.scale caches the article's total text length on
                                        // the Article itself, so the text lines are summed only
                                        // while it is still 0.
                                        if (article.scale == 0f) {
                                            try {
                                                for (line in article.getAllTextLines()) {
                                                    article.scale += line!!.length.toFloat()
                                                }
                                            } catch (e: IOException) {
                                                timber.log.Timber.e(e)
                                            }
                                        }
                                        endSize / article.scale
                                    } ?: 0f
                                    // The text share is capped at 1 before it is recorded
                                    // alongside the visible share of the list height.
                                    readingSession.addItem(
                                        article.getRootName(),
                                        blockConstant.coerceAtMost(1f),
                                        visibleFactor,
                                        false,
                                        article.language,
                                        article.originalLanguage,
                                        article.rawJson
                                    )
                                    // The profile provider may be null, and then no preview is
                                    // tracked.
                                    AppComponent2.getInstance()
                                        .getProfileProvider()?.trackArticlePreview(article)
                                }
                            }
                        }
                        // Restarting the clock right after starting the event makes the next
                        // session measure time from this settle onward.
                        mReadingMapHelper.startEvent(readingSession)
                        mReadingMapHelper.restartClock()

                        // When no card is the first completely visible item, the middle visible
                        // article is used instead: 5 articles pick index 2, and 4 articles also
                        // pick index 2.
                        if (firstArticle == null && visibleArticles.isNotEmpty()) {
                            firstArticle = visibleArticles[(visibleArticles.size / 2f).toInt()]
                        }
                        // routerFragment is cast to FlowRouterFragment, and a failed cast is
                        // caught by the handler's catch below. The view model's current article is
                        // updated only when this fragment is the top one, while any
                        // ArticleAwareFragment on top is asked to show the article.
                        if (getViewMode() == ArticleViewMode.SmartFlow && firstArticle != null) {
                            val flowRouterFragment = routerFragment as FlowRouterFragment
                            val topBaseFragment = flowRouterFragment.topBaseFragment
                            if (topBaseFragment === this@FlowFragment) {
                                flowRouterFragment.viewModel.currentArticle = firstArticle
                            }
                            if (topBaseFragment is ArticleAwareFragment) {
                                topBaseFragment.showArticle(firstArticle, true)
                            }
                        }
                        // Sends the last visible token for TopNews; onErrorComplete turns a failed
                        // request into plain completion.
                        if (getViewMode() == ArticleViewMode.TopNews && lastTokenStatistics != null) {
                            val request = HomeFeedApi.requestHomeFeedToken(lastTokenStatistics).onErrorComplete()
                            request.subscribeLogErrors()
                        }
                    } catch (ex: Exception) {
                        timber.log.Timber.i(ex)
                    }
                }
            }
        })

        if (getViewMode() == ArticleViewMode.TopNews) {
            recyclerView?.addOnScrollListener(TopNewsScrollListener())
        }
        recyclerView?.addItemDecoration(GridSpacingDecoration())

        menuNav.setOnClickListener(
            CalendarOrPopupClickListener(
                this,
                0
            )
        )

        // Both views share one listener instance, so taps on the root and the empty placeholder
        // are handled the same way.
        view.findViewById<View>(R.id.root).setOnClickListener(FlowClickListener.INSTANCE)
        view.findViewById<View>(R.id.tv_empty_data_placeholder)
            .setOnClickListener(FlowClickListener.INSTANCE)
        // Installs the back arrow, which also sets backArrowShown so that closing the search
        // triggers onBackClicked.
        showBackArrow(BackClickListener(this, 1))

        // The listener removes itself on its first call, so the tags are set once after the bar
        // first has a height. For example, with density 2 and a bar 112 px tall, the margin tag is
        // 8 and the disclaimer tag is -(112-8) = -104.
        if (bottomBar.visibility == View.VISIBLE) {
            bottomBar.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    bottomBar.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    bottomBar.setTag(R.id.margin_top, (4 * DisplayUtils.density).toInt())
                    translationDisclaimer.setTag(
                        R.id.translation_disclaimer,
                        -(bottomBar.height - (4 * DisplayUtils.density).toInt())
                    )
                }
            })
        }

        translationDisclaimer.findViewById<TextView>(R.id.tv_show_original).apply {
            // Assigning paintFlags replaces any existing flags with underline only.
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener(
                ShowOriginalClickListener(
                    this@FlowFragment,
                    1
                )
            )
        }
        translationDisclaimer.findViewById<View>(R.id.iv_translated_info)
            .setOnClickListener(
                TranslationDisclaimerClickListener(view, this, 0)
            )

        view.findViewById<View>(R.id.search).setOnClickListener(ClickDispatcher(this, 1))
        // Removed again in onDestroyView, so each created view registers it exactly once.
        view.addOnLayoutChangeListener(layoutChangeListener)
        // When the text scale changes, every item is rebound on the main thread; the subscription
        // is cleared in onDestroyView.
        subscription.add(
            EventBus.instance
                .ofType(TextScaler.ScaleChangedEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
                    recyclerView?.adapter?.notifyDataSetChanged()
                }
        )
        searchView.setResetTextOnBack(true)

        searchView.setOnQueryTextListener(
            SearchQueryListener()
        )
    }

    /**
     * The first visible position is captured before the reload so the list can be returned there.
     * onDone is stored on the adapter as its pending runnable, and nothing at all happens when
     * recyclerView is null. The cast to LinearLayoutManager holds for the grid layout manager set
     * in onViewCreated, since GridLayoutManager extends it.
     */
    fun restoreScrollPosition(onDone: Runnable) {
        val rv = recyclerView ?: return
        val lm = rv.layoutManager as LinearLayoutManager?
        val topPosition = lm?.findFirstVisibleItemPosition()
        adapter.pendingRunnable = onDone
        adapter.reload(false)
        if (topPosition != null) {
            if (topPosition != -1) {
                rv.layoutManager?.scrollToPosition(topPosition)
            }
            rv.layoutManager?.scrollToPosition(topPosition)
        }
    }

    /**
     * Requires mActionWindow to be assigned; the layout callback checks isInitialized before
     * calling this.
     */
    fun dismissAndShowOptions() {
        mActionWindow.dismiss()
        val options = OptionsDialog(requireContext())
        options.show()
    }

    /**
     * Null or empty text makes the spinner INVISIBLE rather than GONE, so it keeps its space in
     * the toolbar.
     */
    fun setSpinnerText(string: String?) {
        spinner.text = string
        spinner.visibility = if (TextUtils.isEmpty(string)) View.INVISIBLE else View.VISIBLE
    }

    open fun showBackArrow(listener: View.OnClickListener) {
        backArrowShown = true
        homeIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
        homeIcon.setOnClickListener(listener)
    }

    /**
     * Listening needs the listen setting enabled plus either a network connection or a logged-in
     * user.
     */
    fun canShowListen(): Boolean {
        return (NetworkUtils.isNetworkConnected()
                || AppComponent2.getInstance().tokenProvider.isLoggedIn()
                ) && appConfig.readingSettings.listenEnabled
    }

    /**
     * Starting at the first visible position, this walks forward to the first article card or
     * article group. The walk stops at the second-to-last position, and the last item is then
     * tested after the loop. For example, with 5 items, first visible 2 a header and 3 a card, the
     * card at 3 is reported. A group is reported through its first article, and only if it has
     * any.
     */
    fun notifyTopArticle() {
        val first = layoutManager.findFirstVisibleItemPosition()
        if (first != RecyclerView.NO_POSITION
            && first < adapter.itemCount
        ) {
            var item = adapter.getBlock(first).item
            var pos = first
            while (true) {
                if (pos >= adapter.itemCount - 1) {
                    break
                }
                if (item is ArticleCardView) {
                    break
                }
                if (item is ArticleGroupFeedItem) {
                    break
                }
                item = adapter.getBlock(pos + 1).item
                pos++
            }

            if (item is ArticleCardView) {
                internalListener?.onTopArticleChanged((item as ArticleCardView).article)
            } else if (item is ArticleGroupFeedItem) {
                if (((item as ArticleGroupFeedItem).articles.size > 0)) {
                    internalListener?.onTopArticleChanged((item as ArticleGroupFeedItem).articles[0].article)
                }
            }
        }
    }

    /**
     * The new language is set on the feed first, and the reload that follows uses it.
     */
    final override fun onLanguageSelected(translation: TranslationLanguages.Language) {
        adapter.feed.setLanguage(translation.code)

        var firstArticleDate: String? = null
        if (getViewMode() == ArticleViewMode.TopNews) {
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            val lastPosition = layoutManager.findLastVisibleItemPosition()
            // Only runs when the first visible position is at least 1. For example, first 3 and
            // last 6 scan positions 2 through 6, keeping the last token found; when first is 0,
            // the tokens are left as they are.
            if (firstPosition - 1 >= 0 && lastPosition != -1) {
                val startFocusPosition = Math.max(0, firstPosition - 1)
                for (i in startFocusPosition..lastPosition) {
                    val feedItem = adapter.getBlock(i).item
                    if (feedItem != null && feedItem.getToken() != null) {
                        firstArticleDate = feedItem.getToken()
                    }
                }
            }
            if (firstArticleDate != null) {
                // Both the first and last token are pinned to the same value. The cast assumes a
                // TopNews feed is a HomeFeed and throws otherwise.
                val homeFeed = adapter.feed as HomeFeed
                homeFeed.firstToken = firstArticleDate
                homeFeed.lastToken = firstArticleDate
            }
        }

        // The reload keeps the current scroll position, and TranslationLabelRunnable is handed
        // over as the adapter's pending runnable.
        restoreScrollPosition(
            TranslationLabelRunnable(
                this,
                translation,
                0
            )
        )
    }
}
