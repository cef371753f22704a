/*
 * Reacts to each edit of a SearchView's query. The clear button is hidden while the query is empty
 * or the progress indicator shows, and visible otherwise.
 */
package com.evsanor.pressreader.android.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.evsanor.pressreader.android.search.SearchView

class SearchTextWatcher(private val searchView: SearchView) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        val query = editable.toString()

        searchView.searchClose.visibility = if ((query.isEmpty() ||
                    (searchView.progressIndicator.visibility == View.VISIBLE))) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The listener hears the new query before updateState runs.
        searchView.listener?.onQueryChanged(query)
        searchView.updateState()
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
