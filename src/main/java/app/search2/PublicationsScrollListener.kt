/*
 * Clears search-field focus and hides the keyboard when the publications list scrolls.
 */
package app.search2

import androidx.recyclerview.widget.RecyclerView

internal class PublicationsScrollListener(
    private val fragment: PublicationsSearchFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A scroll with dy of 0 (horizontal only) leaves focus alone.
        if (dy != 0) {
            fragment.binding.searchSearch.clearFocusAndHideKeyboard()
        }
    }
}
