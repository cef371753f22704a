/*
 * Refreshes the search view's focus state on every focus change, and tells its listener, if one is
 * set, when focus is lost.
 */
package app.reader

import android.view.View
import com.evsanor.pressreader.android.search.SearchView

internal class SearchFocusChangeListener(private val searchView: SearchView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        with(searchView) {
            updateFocusState()
            if (!hasFocus) {
                listener?.onFocusLost()
            }
        }
    }
}
