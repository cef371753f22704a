/*
 * Shows a home article feed in a recycler view, backed by an adapter that createController builds
 * from a HomeFeed carrying an optional article id from the fragment arguments. onCreate must
 * assign viewModelProvider before viewModel is first read, because the viewModels delegate reads
 * that factory on first access. onViewCreated wires pull-to-refresh and two view-model flows:
 * state emissions redraw every row, and effect emissions rebuild the adapter through
 * setupRecyclerView. onSaveInstanceState stores the first visible position, that row's article
 * display name and its top offset, and onCreate reads them back into the scroll fields.
 */
package homefeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.flow.base.FlowFragment

import app.actions.ArticleAction
import app.articlepreview.FeedViewHolderFactory
import app.collections.ui.RalraRoAdapter
import app.di5.ComponentImpl
import app.di5.Component
import app.feed.BaseFeed2
import app.feed.HomeFeed
import app.feed2.ArticleFeedItem
import app.reading.widgets.ViewportSizer
import state.SubjectHolder
import app.listeners.ArticleListener
import menu.ToolbarItem
import app.article4.ArticleViewMode
import ui.binding.CoordinatorBinding

import kotlinx.coroutines.launch

import java.util.ArrayList
import java.util.Objects

class HomeFeedFragment : FlowFragment() {
    /**
     * Read by the viewModels delegate on first access of viewModel, so touching viewModel before
     * onCreate assigns this throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    override fun getMenuItems(): ArrayList<ToolbarItem> {
        val flowItems = super.getMenuItems()
        // Makes sure the view model and the shared holder exist.
        Objects.requireNonNull(viewModel)
        Objects.requireNonNull(SubjectHolder.instance)
        return flowItems
    }
    /**
     * Returned by getViewMode and handed to each adapter setupRecyclerView builds, so a change
     * takes effect only on the next rebuild.
     */
    var feedMode: ArticleViewMode = ArticleViewMode.TopNews
    override fun getViewMode(): ArticleViewMode = feedMode

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view.
     */
    var binding: CoordinatorBinding? = null

    val viewModel: HomeFeedPresenter by viewModels { viewModelProvider }

    /**
     * Replaces the adapter with a new one on every call: at view creation, on pull-to-refresh and
     * on each effect emission. The controller's listener is force-unwrapped, so a null listener
     * throws here.
     */
    fun setupRecyclerView() {
        val params = HomeFeed(injectArticleId)
        adapter = createController(
            params, controller.articleListener!!, articleAction, viewportSizer, feedMode,
            ScrollToPositionRunnable(this, 0)
        )
        recyclerView?.adapter = adapter
        recyclerView?.overScrollMode = View.OVER_SCROLL_ALWAYS
        setSpinnerText(spinner.text?.toString())
    }

    /**
     * -1 matches the value findFirstVisibleItemPosition returns when no item is visible, so it
     * also means nothing was saved.
     */
    var scrollPosition: Int = -1
    var scrollArticleId: String? = ""
    var scrollOffset: Int = 0

    /**
     * Lazy, so the arguments are read once, on first use; this is null when the fragment was
     * created without that argument.
     */
    private val injectArticleId: String? by lazy {
        arguments?.getString(INJECT_ARTICLE_ID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the holder holds some other Component
        // implementation.
        viewModelProvider = (Component.ComponentHolder.component as ComponentImpl).viewModelFactoryProvider.get()
        if (savedInstanceState != null) {
            // These keys are only present if onSaveInstanceState found a layout manager; getInt
            // returns its default and getString null for missing keys.
            scrollPosition = savedInstanceState.getInt(HOME_FEED_SCROLL_POSITION, -1)
            scrollArticleId = savedInstanceState.getString(HOME_FEED_SCROLL_ARTICLE_ID)
            scrollOffset = savedInstanceState.getInt(HOME_FEED_SCROLL_OFFSET)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView = inflater.inflate(
            R.layout.article_flow_home_feed_fragment, container,
            false
        )

        // Binding fails with "Missing required view with ID" when the layout lacks a view.
        binding = CoordinatorBinding.bind(contentView)
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Example: if item 3 is the first visible row, its view's top is -40 and it holds an article,
     * the saved values are position 3, that article's displayName and offset -40.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        var id = ""
        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager?
        val bundle = Bundle()
        if (layoutManager != null) {
            val position = layoutManager.findFirstVisibleItemPosition()
            // The as? cast yields null for blocks that are not ArticleFeedItem, so the saved id
            // stays empty.
            val article = if (position != -1) (adapter.getBlock(position).item as? ArticleFeedItem)?.article else null
            if (article != null) {
                id = article.displayName
            }
            bundle.apply {
                putInt(HOME_FEED_SCROLL_POSITION, position)
                putString(HOME_FEED_SCROLL_ARTICLE_ID, id)
                val scrollOffsetView = if (position != -1)
                    layoutManager.findViewByPosition(position) else null
                if (scrollOffsetView != null) {
                    putInt(HOME_FEED_SCROLL_OFFSET, scrollOffsetView.top)
                }

            }
        }
        // When there is no layout manager the bundle is empty and nothing is added.
        outState.putAll(bundle)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        searchView.setIconifiedByDefault(false)
        searchView.updateTextColors()
        searchView.setIconifiedByDefault(false)

        binding?.contentBinding?.let { contentBinding ->
            contentBinding.secondaryRefresh?.let { refreshLayout ->
                refreshLayout.setOnRefreshListener {
                    // The spinner is cleared at once instead of waiting for data; the refresh
                    // itself is the adapter rebuild.
                    refreshLayout.isRefreshing = false
                    setupRecyclerView()
                }
            }
        }

        val homeFeedViewModel = viewModel
        val stateFlow = homeFeedViewModel.state
        val stateOwner = viewLifecycleOwner
        // repeatOnLifecycle stops collecting when the view falls below STARTED and restarts on
        // return. Each state emission redraws all rows with no diffing.
        stateOwner.lifecycleScope.launch {
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { adapter.notifyDataSetChanged() }
            }
        }
        val effectFlow = homeFeedViewModel.effectFlow
        val effectOwner = viewLifecycleOwner
        effectOwner.lifecycleScope.launch {
            effectOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                effectFlow.collect { setupRecyclerView() }
            }
        }

        // The collectors above only begin once the view reaches STARTED, so this initial build
        // runs before any emission is handled.
        setupRecyclerView()

        // Without the search menu action, the search text cannot take focus, and touches go to
        // MainRouterTouchListener instead of text entry.
        if (!viewModel.appConfiguration.features.isSupportSearchMenuAction) {
            searchView.textView.also {
                it.isFocusable = false
                it.isFocusableInTouchMode = false
                it.setOnTouchListener(
                    MainRouterTouchListener(this)
                )
            }
        }

    }

    /**
     * Builds a new RalraRoAdapter with a fresh FeedViewHolderFactory on each call; the fragment
     * keeps no other state for it.
     */
    fun createController(
        provider: BaseFeed2,
        listener: ArticleListener,
        articleAction: ArticleAction?,
        layoutManager: ViewportSizer,
        mode: ArticleViewMode,
        runnable: Runnable?
    ): RalraRoAdapter {
        return RalraRoAdapter(provider, FeedViewHolderFactory(), listener, articleAction, layoutManager, mode, true, runnable, null, null)
    }


    /**
     * Each key carries the class name as a prefix, so it does not clash with other entries in the
     * arguments or the saved-state bundle.
     */
    companion object {
        internal const val INJECT_ARTICLE_ID = "HomeFeedFragment.inject_article_id"
        private const val HOME_FEED_SCROLL_POSITION = "HomeFeedFragment.Home_feed_scroll_position"
        private const val HOME_FEED_SCROLL_ARTICLE_ID = "HomeFeedFragment.Home_feed_scroll_article_id"
        private const val HOME_FEED_SCROLL_OFFSET = "HomeFeedFragment.Home_feed_scroll_offset"
    }
}
