/*
 * Search view listener that stores each text change as the view model's pending query and applies
 * it when the search closes.
 */
package app.publications3

import com.evsanor.pressreader.android.search.SearchView

class SearchTextListener(private val fragment: SearchFragment) : SearchView.SearchClosedListener() {

    override fun onSearchOpened() {
    }

    override fun onSearchDismissed() {
    }

    override fun onSearchClosed() {
        fragment.viewModel.applyPendingQuery()
    }

    override fun onTextChanged(text: String) {
        fragment.viewModel.pendingQuery = text
    }
}
