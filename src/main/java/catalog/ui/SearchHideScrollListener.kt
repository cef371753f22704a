/*
 * Hides the keyboard of the host's search view on any vertical scroll while the screen is
 * PublicationsSearch.
 */
package catalog.ui

import androidx.recyclerview.widget.RecyclerView
import app.onboarding.SearchScope
import app.publications3.PublicationsFragment

internal class SearchHideScrollListener(private val host: PublicationsFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Requiring a non-zero dy skips horizontal-only scrolls and the zero-delta callbacks sent
        // after layout, so the keyboard stays up for those.
        if (dy != 0 && host.viewModel.screen.getValue() == SearchScope.PublicationsSearch) {
            host.searchView?.hideKeyboard()
        }
    }
}
