/*
 * On a clear tap, the search stays active and the text field is emptied before the supplied
 * callback runs.
 */
package app.reader

import android.view.View
import com.evsanor.pressreader.android.search.SearchView

internal class SearchClearClickListener(
    private val searchView: SearchView,
    private val clickListener: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        with(searchView) {
            setSearchActive(true)
            searchEditText.setText("")
            clickListener()
        }
    }
}
