package app.hub

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter

/**
 * Shows the loading row of the nested search results while the search hint is up (no results for
 * the current query yet), and removes it once the hint goes away.
 */
class SearchHintObserver(private val mAdapter: SearchResultsArticlesAdapter) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        if (value == true) {
            mAdapter.addLoadingItem()
        } else {
            mAdapter.removeLoadingItem()
        }
    }
}
