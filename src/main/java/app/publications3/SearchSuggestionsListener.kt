/*
 * Handles the search suggestion list. Picking a suggestion fills the search field and hides the
 * keyboard. It starts a search only when the Articles section is selected. Dismissing the list
 * clears the stored history.
 */
package app.publications3

import app.di2.AppComponent2
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView

class SearchSuggestionsListener(private val owner: SearchFragment) :
    SearchSuggestionsView.SuggestionListener {
    override fun onSuggestionSelected(name: String, isSystem: Boolean) {
        owner.binding.searchView.setText(name)

        owner.binding.searchView.hideKeyboard()
        if (owner.viewModel.selectedPublicationItem.getValue() == SearchPagerAdapter.SearchSection.Articles)
            // post queues the request on the view's message queue, so it runs after the text
            // change above has been handled.
            owner.binding.searchView.post { owner.setSearchRequest() }

        // Only system suggestions are reported to the search tracker.
        if (isSystem)
            AppComponent2.getInstance().searchTracker.onSuggestionUsed()
    }

    override fun onDismissed() {
        owner.viewModel.removeHistory()
    }
}
