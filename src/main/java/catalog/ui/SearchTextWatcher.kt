/*
 * Forwards every text change from the search view to the view model's featuredContent.f. Expand,
 * collapse and cancel events are ignored.
 */
package catalog.ui

import com.evsanor.pressreader.android.search.SearchView
import app.publications3.PublicationsFragment

internal class SearchTextWatcher(private val host: PublicationsFragment) : SearchView.Listener {
    override fun onTextChanged(text: String) {
        host.viewModel.featuredContent.f(text)
    }

    override fun onSearchExpanded() {
        // Nothing
    }

    override fun onSearchCollapsed() {
        // Nothing
    }

    override fun onSearchCancelled() {
        // Nothing
    }
}
