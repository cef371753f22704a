/*
 * Shows a feed of articles similar to a source article under a collapsing app bar whose title
 * block shrinks and slides as the bar collapses. onAttach gets the view model and passes it the
 * source. onViewCreated starts collecting the view model's conflated event flow, then sends a
 * DataProvided event that sets the title and builds the adapter. Toolbar animation is wired in two
 * steps: a one-shot layout listener measures the title block, then registers an offset listener
 * with the measured distance.
 */
package app.ralraro

import app.collections.ui.RalraRoAdapter
import app.articlepreview.FeedViewHolderFactory
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.article5.Article
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.flow.base.FlowFragment
import app.di5.Component
import app.di5.ComponentImpl
import app.extensions.sendInScope
import app.feed.SimilarArticlesFeed
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.article4.ArticleViewMode

class DataProviderFragment : FlowFragment() {
    companion object {
        const val INITIAL_POSITION = 0
    }

    lateinit var ivToolbarIcon: ImageView
    lateinit var ivToolbarSearch: ImageView
    lateinit var tvToolbarTitle: TextView
    lateinit var tvToolbarSubtitle: TextView
    lateinit var llHolder: LinearLayout
    lateinit var vCategoryHeaderHolder: View
    lateinit var bFollowButton: Button

    lateinit var appBarLayout: AppBarLayout
    lateinit var lCollapsingToolbar: CollapsingToolbarLayout
    lateinit var vToolbarExtender: View
    private lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: RalraRoViewModel

    /**
     * Must be set before onAttach, because it is copied into the view model there; a null source
     * is still handed to SimilarArticlesFeed.
     */
    var source: Article? = null

    /**
     * Always Similar here; it is returned through getViewMode and passed to the adapter.
     */
    private var category: ArticleViewMode = ArticleViewMode.Similar

    override fun getViewMode(): ArticleViewMode = category

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Casts the global component to ComponentImpl, so any other implementation throws
        // ClassCastException here.
        viewModelProvider = (Component.ComponentHolder.component as ComponentImpl).viewModelFactoryProvider.get()
        // Scoped to this fragment's viewModelStore, so the same view model, and the feed it holds,
        // survives configuration changes.
        viewModel = ViewModelProvider(this.viewModelStore, viewModelProvider)[RalraRoViewModel::class.java]

        // Overwrites the view model's source on every attach.
        viewModel.source = source
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val eventFlow = viewModel.eventFlow
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is resumed and restarts on each resume. Because
            // the channel is conflated, the latest event sent while paused is delivered at that
            // point.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                eventFlow.collectLatest {
                    when (it) {
                        is DataProviderState.DataProvided -> {
                            tvToolbarTitle.text = it.dataProvider.similarStoriesTitle()
                            // controller.articleListener must be non-null here, or the !! throws;
                            // each event builds a new adapter.
                            adapter = RalraRoAdapter(it.dataProvider, FeedViewHolderFactory(), controller.articleListener!!, articleAction, viewportSizer, category, true, null, null, null)
                            recyclerView?.adapter = adapter
                        }
                    }
                }
            }
        }

        // Reuses the feed kept in the view model, creating and storing it only when none exists
        // yet.
        val dataProvider = viewModel.dataProvider ?: SimilarArticlesFeed(viewModel.source).also { viewModel.dataProvider = it }
        // The send comes before the views below are bound, which is harmless because the collector
        // above only runs once RESUMED, after onViewCreated has assigned tvToolbarTitle.
        viewModel.eventChannel.sendInScope(viewModel.viewModelScope, DataProviderState.DataProvided(dataProvider))

        ivToolbarIcon = view.findViewById(R.id.iv_icon)
        ivToolbarSearch = view.findViewById(R.id.search)
        tvToolbarTitle = view.findViewById(R.id.tv_title)
        llHolder = view.findViewById(R.id.title_holder)
        tvToolbarSubtitle = view.findViewById(R.id.tv_subtitle)
        vCategoryHeaderHolder = view.findViewById(R.id.category_header_holder)
        bFollowButton = view.findViewById(R.id.follow_button)

        appBarLayout = view.findViewById(R.id.article_flow_appbar)
        lCollapsingToolbar = view.findViewById(R.id.article_flow_collapsing_toolbar_layout)
        vToolbarExtender = view.findViewById(R.id.toolbar_extender)

        // Search is hidden when the navigator can open the router fragment's route, and shown
        // otherwise.
        ivToolbarSearch.visibility = if (viewModel.navigationController.canOpenRoute(view.context, routerFragment)) View.GONE else View.VISIBLE

        vToolbarExtender.visibility = View.GONE
        vCategoryHeaderHolder.visibility = View.VISIBLE

        ivToolbarIcon.visibility = View.GONE
        tvToolbarSubtitle.visibility = View.GONE

        val layoutParams = lCollapsingToolbar.layoutParams as AppBarLayout.LayoutParams
        // The toolbar scrolls away until it is collapsed and snaps fully open or shut when
        // scrolling stops.
        layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP

        // With both scrims cleared, no colour overlay is drawn while the bar collapses.
        lCollapsingToolbar.contentScrim = null
        lCollapsingToolbar.statusBarScrim = null

        // Delays measuring the translation until the title holder has been laid out.
        llHolder.viewTreeObserver.addOnGlobalLayoutListener(LlHolderLayoutListener(this, view))
    }
}
