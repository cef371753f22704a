/*
 * Shows search suggestions in the suggestions view's list. The first call creates the adapter and
 * its click listener; later calls reuse it.
 */
package app.publications.helpers

import android.view.View
import app.catalog.SearchItem
import app.hub.SearchSuggestionsAdapter
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView
import com.evsanor.pressreader.android.publications.view.SuggestionsListener

class SuggestionsUpdateAction(val suggestionsView: SearchSuggestionsView,
                              val suggestions: List<SearchItem>) : (View) -> Unit {
    override fun invoke(v: View) {
        // A safe cast means a missing adapter or one of another type both count as null. Either
        // way a new SearchSuggestionsAdapter replaces it.
        val currentAdapter = suggestionsView.itemsRecycler.adapter as? SearchSuggestionsAdapter
        if (currentAdapter == null) {
            suggestionsView.itemsRecycler.apply {
                adapter = SearchSuggestionsAdapter(suggestions).apply {
                    listener = SuggestionsListener(suggestionsView)
                }
            }
        } else {
            // Reusing the adapter keeps its listener and passes the new list on through
            // submitList.
            currentAdapter.submitList(suggestions)
        }
    }
}
