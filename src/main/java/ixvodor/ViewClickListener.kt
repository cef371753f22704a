/*
 * Handles clicks for one of two hosts by kind: kind 0 passes the clicked view to onItemLongClick
 * of the PublicationsHomeView's listener, and any other kind closes the SearchView's search with
 * true.
 */
package ixvodor

import android.view.View
import android.view.ViewGroup
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.search.SearchView

class ViewClickListener(private val host: ViewGroup, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val homeView = host as PublicationsHomeView
                homeView.listener?.onItemLongClick(view)
            }

            else -> {
                val searchView = host as SearchView
                searchView.closeSearch(true)
            }
        }
    }
}
