package app.collections.ui

import android.view.View
import com.evsanor.pressreader.android.search.SearchView

/**
 * The search box's close button and its tint overlay: a tap closes the search (kind 1, the only
 * one the callers pass).
 */
class CloseClickListener(val searchView: SearchView, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        searchView.closeSearch(true)
    }
}
