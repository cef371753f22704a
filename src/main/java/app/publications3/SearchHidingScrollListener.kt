/*
 * Clears focus from the publications search field and hides the keyboard whenever the list scrolls
 * vertically.
 */
package app.publications3

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.search.SearchView

class SearchHidingScrollListener(private val owner: PublicationsFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // RecyclerView reports dy of zero for horizontal-only scrolls and after a layout pass, so
        // neither of those drops the keyboard.
        if (dy != 0) {
            owner.view?.findViewById<SearchView>(R.id.search)?.clearFocusAndHideKeyboard()
        }
    }
}
