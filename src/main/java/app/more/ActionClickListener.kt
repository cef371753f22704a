package app.more

import android.view.View
import app.search.HistoryItem
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter

/**
 * The "load stories" row of the search results (kind 1, the only one in use): the placeholder row
 * goes and the articles are searched for the current query.
 */
class ActionClickListener(
    private val adapter: SearchResultsArticlesAdapter,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.removeLoadingItem()
        adapter.viewModelRef.get()?.let { it.setArticleParams(HistoryItem(it.searchRepository.query, "Articles")) }
    }
}
