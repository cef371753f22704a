/*
 * Shows article search results as a themed frame holding a status view and a grid RecyclerView,
 * and serves as the ArticleActions target for its adapter and popup presenter. bind sets up the
 * adapter, grid layout, scroll listener, LiveData observers and an ArticlePopupPresenter, and
 * stores their teardown in onClear. onDetachedFromWindow saves the layout state into the view
 * model's recentSearches under a key that depends on showingAllResults, then runs that teardown
 * once. The view model, lifecycle owner and see-all listener are held only weakly, so each use
 * reads them again and does nothing once they are gone.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decoration.GridSpacingDecoration
import app.di2.AppComponent2
import app.download2.TranslationLanguages
import app.feed2.BaseFeedItem
import app.feed2.FeedItem
import app.feed.MonitorFeed
import app.article5.Article
import app.bookmark.PageMark
import app.flow.listeners.FlowOrSearchClickListener
import app.hub.SearchArticlesSource
import app.library.actions.NewspaperOpener
import app.model.Comment
import app.model.IssueCollection
import app.navigation.AccountInfo
import app.publications4.SearchViewModel
import app.publications.helpers.SearchArticlesHandler
import app.publications.helpers.SearchArticlesLayoutListener
import app.publications.helpers.SearchStatusListener
import app.publications.helpers.SectionUpdateListener
import app.reading.widgets.ViewportSizer
import callbacks.ArticleActions
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.adapter.ItemActionListener
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.layout.GridSpanLookupFactory
import display.DisplayUtils
import app.articlepreview.ParallaxViewHolder
import java.lang.ref.WeakReference
import java.util.Date
import androidx.lifecycle.LifecycleOwner

/**
 * The AccountInfo is also cast to Context, so the object passed in must be both; the superclass
 * receives a themed wrapper of it.
 */
class SearchResultsArticlesView(private val activity: AccountInfo) :
    FrameLayout(themeWrapperFactory.wrapContext(activity as Context)), ArticleActions {
    /**
     * Created in bind; the null-safe calls in the popup callbacks make them do nothing until bind
     * has run.
     */
    private var flowController: ArticlePopupPresenter? = null
    var adapter: SearchResultsArticlesAdapter? = null
    lateinit var loadingStatusView: SearchResultsAllStatusView
    private lateinit var itemsRecycler: RecyclerView
    /**
     * Set by bind and set back to null right after it runs on detach, so teardown happens at most
     * once per bind.
     */
    var onClear: (() -> Unit)? = null
    /**
     * Must be set before bind: it is read there, copied into the adapter, and picks the observed
     * load state, the analytics label and the saved-state key.
     */
    var showingAllResults = false
    var currentRouterFragment: RouterFragment? = null
    /**
     * A weak reference, so this view does not keep the view model alive; once it is cleared,
     * saving and restoring state both do nothing.
     */
    var viewModelRef = WeakReference<SearchViewModel>(null)

    private var lifecycleOwnerRef = WeakReference<LifecycleOwner>(null)
    private var seeAllListenerRef = WeakReference<ItemActionListener?>(null)

    /**
     * Keeps the two modes' scroll states apart, e.g. "articlesTabtrue" for all results and
     * "articlesTabfalse" otherwise.
     */
    private val viewStateKey: String
        get() = "articlesTab$showingAllResults"

    init {
        val view = LayoutInflater.from(themeWrapperFactory.wrapContext(context))
            .inflate(R.layout.search_results_articles_view, this)
        view?.let {
            loadingStatusView = it.findViewById(R.id.search_results_articles_loading_status_view)
            itemsRecycler = it.findViewById(R.id.search_results_articles_items_view)
        }
        // Lets list content draw into this frame's padding.
        clipToPadding = false
    }

    /**
     * Calling bind again builds a new adapter and layout manager and adds another scroll listener
     * and observers, while onClear keeps only the teardown from the latest call.
     */
    fun bind(
        lifecycleOwner: LifecycleOwner,
        viewModel: SearchViewModel,
        searchPagerSeeAllListener: ItemActionListener,
        booksEnabled: Boolean
    ) {
        viewModelRef = WeakReference(viewModel)
        lifecycleOwnerRef = WeakReference(lifecycleOwner)
        seeAllListenerRef = WeakReference(searchPagerSeeAllListener)

        val externalResources = themeWrapperFactory.wrapContext(context)

        // Passing this view as the listener sends adapter events to the ArticleActions overrides
        // below; showingAllResults is passed by value, so changing it later does not reach this
        // adapter.
        val adapter = SearchResultsArticlesAdapter(
            articlePreviewLayoutManager = ViewportSizer(externalResources, 0, 0),
            listener = this,
            viewModel,
            lifecycleOwner,
            booksEnabled,
            showingAllResults
        )
        this.adapter = adapter
        adapter.registerAdapterDataObserver(
            SearchArticlesLayoutListener(
                itemsRecycler,
                this
            )
        )

        val isTablet = DisplayUtils.isTablet()
        val typedValue = TypedValue()
        // With resolveRefs set to true, the column count resource is resolved to its final
        // integer.
        context.resources.getValue(R.integer.rss_column_count, typedValue, true)
        // Only the spacing decoration uses this: a tablet whose resource gives 3 gets 3, and a
        // phone gets 1.
        val columnCount = if (isTablet) typedValue.data else 1

        for (i in 0 until itemsRecycler.itemDecorationCount) {
            itemsRecycler.removeItemDecorationAt(i)
        }

        itemsRecycler.addItemDecoration(GridSpacingDecoration(columnCount))

        // The span count comes straight from the resource on every device; the lookup built from
        // the adapter decides how many spans each item takes.
        val layoutManager = GridLayoutManager(context, typedValue.data).apply {
            adapter?.let {
                spanSizeLookup = GridSpanLookupFactory.create(isTablet, it, typedValue.data)
            }
        }

        itemsRecycler.layoutManager = layoutManager
        // Restores what onDetachedFromWindow saved under the same key; if there is no view model
        // or no saved entry, the value passed is null.
        layoutManager.onRestoreInstanceState(viewModelRef.get()?.recentSearches?.get(viewStateKey) as android.os.Parcelable?)

        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                deltaX: Int,
                deltaY: Int
            ) {
                // Only vertical movement posts showingAllResults to loadingState, so a purely
                // horizontal scroll posts nothing.
                if (deltaY != 0) {
                    viewModelRef.get()?.loadingState?.postValue(showingAllResults)
                }
            }
        }
        itemsRecycler.addOnScrollListener(scrollListener)
        // When the adapter clears, the scroll listener is taken off while the list jumps to the
        // top and then put back; the jump is skipped if the layout manager is not attached.
        adapter?.onCleared = {
            itemsRecycler.removeOnScrollListener(scrollListener)
            if (layoutManager.isAttachedToWindow) {
                itemsRecycler.scrollToPosition(0)
            }
            itemsRecycler.addOnScrollListener(scrollListener)
        }
        itemsRecycler.adapter = adapter

        val sectionObserver = SectionUpdateListener(this)
        // Both observers are kept in locals because onClear has to remove them by the same
        // reference.
        viewModel.selectedInterest.observe(lifecycleOwner, sectionObserver)

        val statusObserver = SearchStatusListener(this)
        // onClear repeats this same choice when removing the observer, so showingAllResults must
        // not change between bind and detach or the observer stays registered.
        if (showingAllResults) viewModel.booksLoadState.observe(lifecycleOwner, statusObserver)
        else viewModel.articlesLoadState.observe(lifecycleOwner, statusObserver)

        // The presenter takes the service that is current at bind time, and its popup actions come
        // back through SearchArticlesHandler.
        flowController = ArticlePopupPresenter(context).also {
            it.service = app.di2.AppComponent2.getInstance().getServiceManager().currentService
        }.also {
            it.callbacks = SearchArticlesHandler(this)
        }

        loadingStatusView.button.setOnClickListener(FlowOrSearchClickListener(this, 1))

        // The view model is read weakly here too; if it is already gone, the observers stay
        // registered until the lifecycle owner removes them.
        onClear = {
            NewspaperOpener.disposeAll()
            itemsRecycler.removeOnScrollListener(scrollListener)
            flowController?.dismissPopup()
            viewModelRef.get()?.selectedInterest?.removeObserver(sectionObserver)

            if (showingAllResults) viewModelRef.get()?.booksLoadState?.removeObserver(statusObserver)
            else viewModelRef.get()?.articlesLoadState?.removeObserver(statusObserver)
        }
    }

    override fun openArticle(article: Article) {
        AppComponent2.getInstance().router.openArticle(activity.getRouter(), article)
    }

    override fun openArticleInRouter(article: Article) {
        // Prefers an explicitly set router fragment and falls back to the activity's fragment;
        // openArticle above always uses the activity's router.
        val fragment = currentRouterFragment ?: activity.getRouterFragment()
        AppComponent2.getInstance().router.openArticle(
            fragment,
            article
        )
    }

    fun showArticle(article: Article, translationLanguage: TranslationLanguages.Language?) {
        val router = AppComponent2.getInstance().router
        // The feed handed to the router shares this view's weak references to the lifecycle owner
        // and view model rather than the objects themselves.
        val articlesSource =
            SearchArticlesSource(
                app.di2.AppComponent2.getInstance().getServiceManager().currentService,
                lifecycleOwnerRef,
                viewModelRef
            )
        router.openArticle(
            activity.getRouter(),
            translationLanguage,
            article = article,
            feed = articlesSource
        )
        // Tracked after opening, with the label chosen by mode.
        AppComponent2.getInstance().analyticsTracker.trackSearch(if (showingAllResults) "all_results" else "top_results")
    }

    override fun openSection(section: HomeFeedSection) {
        when {
            // Takes the second underscore-separated part of the section id as a Long, e.g. "x_42"
            // gives 42; an id without "_" throws an index error and a non-numeric part throws
            // NumberFormatException. Types other than 7 and 6 are ignored.
            section.type == 7 ->
                MonitorFeed(
                    app.di2.AppComponent2.getInstance().getServiceManager().currentService, PageMark(
                        section.sectionId.split("_".toRegex())
                            .toTypedArray()[1].toLong(), section.title
                    )
                )

            section.type == 6 -> {
                val router = AppComponent2.getInstance().router
                router.openHomeSection(currentRouterFragment ?: activity.getRouterFragment(), section)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Hands each visible child's holder to onViewRecycled before teardown; the cast throws if
        // any child holder is not a ParallaxViewHolder.
        adapter?.let { adapter ->
            for (i in 0 until itemsRecycler.childCount) {
                adapter.onViewRecycled(
                    itemsRecycler.getChildViewHolder(itemsRecycler.getChildAt(i)) as ParallaxViewHolder<*>
                )
            }
        }
        // Keep the scroll position so it can be restored on the next bind
        viewModelRef.get()?.recentSearches?.put(viewStateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        // Runs after the state is saved; clearing onClear means a second detach without a new bind
        // skips teardown.
        onClear?.invoke()
        onClear = null
    }

    override fun onSearchingChanged(searching: Boolean) {
//do nothing
    }

    override fun onResultsCleared() {
//do nothing
    }

    override fun onArticleSelected(article: Article) {
//do nothing
    }

    override fun onLoadComplete() {
//do nothing
    }

    /**
     * Does not refresh this list; it asks the router to open the issues result screen with both
     * flags false and no extra argument.
     */
    override fun reload() {
        AppComponent2.getInstance().router.openIssuesResult(activity.getRouter(), false, false, null)
    }

    override fun showArticleDetails(article: Article, encodedBookmark: String?) {
        flowController?.openInNewspaperView(article, encodedBookmark, false)
    }

    override fun showArticleOptions(
        article: Article,
        anchor: View
    ) {
        flowController?.showArticle(article, 0, 0, anchor, true)
    }

    override fun showPageSetMenu(pageSet: IssueCollection, anchor: View) {
        flowController?.showLibraryItem(pageSet, anchor)
    }

    override fun onSearchTypeHighlighted(
        type: BaseFeedItem.FeedType,
        anchor: View
    ) {
    }

    override fun onSearchTypeSelected(
        type: BaseFeedItem.FeedType,
        anchor: View,
        location: String?,
        date: Date?
    ) {
        // Without a live see-all listener the tap is dropped; each search feed type maps to its
        // pager section, and any other type is ignored.
        val listener = seeAllListenerRef.get() ?: return
        when (type) {
            BaseFeedItem.FeedType.SEARCH_PUBLICATIONS -> listener.onItemAction(SearchPagerAdapter.SearchSection.Publications)
            BaseFeedItem.FeedType.SEARCH_STORIES -> listener.onItemAction(SearchPagerAdapter.SearchSection.Articles)
            BaseFeedItem.FeedType.SEARCH_INTERESTS -> listener.onItemAction(SearchPagerAdapter.SearchSection.Interests)
            BaseFeedItem.FeedType.SEARCH_BOOKS -> listener.onItemAction(SearchPagerAdapter.SearchSection.Books)
            else -> {}
        }
    }

    override fun onNewspaperInfoLoaded(newspaperInfo: NewspaperInfo) {
//do nothing
    }

    override fun onArticleUpdated(
        article: Article,
        position: Comment
    ) {
//do nothing
    }

    override fun onArticleOpen(article: Article) {
        // Opens with no translation language.
        showArticle(article, null)
    }

    /**
     * Marker items have no token and use their identity hash as item id, so two instances of one
     * class normally get different ids; only getType tells the kinds apart.
     */
    class FooterItem : FeedItem {
        override fun getToken(): String? = null
        override fun getType(): Int = 27
        override fun getItemId(): Long = hashCode().toLong()

    }

    class EmptyItem : FeedItem {
        override fun getToken(): String? = null
        override fun getType(): Int = 22
        override fun getItemId(): Long = hashCode().toLong()

    }

    class HeaderItem : FeedItem {
        override fun getToken(): String? = null
        override fun getType(): Int = 19
        override fun getItemId(): Long = hashCode().toLong()

    }

    class ShowAllItem : FeedItem {
        override fun getToken(): String? = null
        override fun getType(): Int = 21
        override fun getItemId(): Long = hashCode().toLong()

    }

    class SpacerItem : FeedItem {
        override fun getToken(): String? = null
        override fun getType(): Int = 20
        override fun getItemId(): Long = hashCode().toLong()

    }

    /**
     * A single shared instance wraps contexts in the app's DayNight base theme, and the
     * constructor, the inflater and bind all use it.
     */
    class ThemeWrapperFactory {
        fun wrapContext(context: Context): ContextThemeWrapper {
            return ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight)
        }

    }

    companion object {
        val themeWrapperFactory =
            ThemeWrapperFactory()
    }
}
