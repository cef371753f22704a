/*
 * Builds the search flow once the view exists: a SearchSource over the given or current service
 * and the query feeds a RalraRoAdapter, which the fragment's recycler view then shows in the
 * Search view mode.
 */
package bookmarks

import android.os.Bundle
import android.view.View
import app.article4.ArticleViewMode
import app.articlepreview.FeedViewHolderFactory
import app.collections.ui.RalraRoAdapter
import app.di2.AppComponent2
import app.feed.SearchSource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.flow.base.FlowFragment
import search.AdvSearchQuery

/**
 * The articles an advanced search query finds, listed in the article flow; without a service the
 * current one is searched.
 */
class SearchFragment(val service: Service?, val query: AdvSearchQuery) : FlowFragment() {

    override fun getViewMode(): ArticleViewMode = ArticleViewMode.Search

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A current service must exist when none was given, or the !! throws.
        val source = SearchSource(service ?: AppComponent2.getInstance().serviceManager.currentService!!, query)
        adapter = RalraRoAdapter(source, FeedViewHolderFactory(), controller.articleListener!!, articleAction, viewportSizer, getViewMode(), true, null, null, null)
        recyclerView?.adapter = adapter
    }
}
