package com.evsanor.pressreader.android.publications.view

import app.hub.SearchSuggestionsAdapter

/**
 * Passes the adapter's picks on to the suggestions view's listener: history entries are not system
 * suggestions, and clearing the history is a dismissal.
 */
class SuggestionsListener(private val view: SearchSuggestionsView) : SearchSuggestionsAdapter.SuggestionListener {
    override fun onSuggestionSelected(text: String, isHistory: Boolean) {
        view.clickedListener?.onSuggestionSelected(text, !isHistory)
    }

    override fun onHistoryClear() {
        view.clickedListener?.onDismissed()
    }
}
