/*
 * Turns a submitted toolbar search into a keyword filter for the toolbar's listener, then clears
 * and closes the search field.
 */
package com.evsanor.pressreader.android.publications.view

import android.view.View
import app.di2.AppComponent2
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.search.SearchView

class ToolbarSearchListener(private val filter: NewspaperFilter, private val toolbar: PublicationsToolbar) : SearchView.QueryListener() {

	override fun onQueryTextSubmitted(text: String): Boolean {
		// an empty query is applied only when the configuration does not skip it
		if (text.isNotEmpty() || !AppComponent2.getInstance().appConfiguration.search.skipEmptyQuery) {
			// Works on a clone so the stored filter keeps its original keyword across submissions.
			val clone = filter.clone()
			clone.filterKeyword = text
			toolbar.listener?.onFilterChosen(clone)
			toolbar.findViewById<SearchView>(R.id.search).run {
				val currentSearchListener = queryListener
				// The listener is detached while the query is cleared and the search is closed, so
				// those calls can't reach it; it is restored afterwards.
				queryListener = null
				setQuery("", false)
				closeSearch(false)
				findViewById<View>(R.id.searchClose).visibility = View.GONE
				queryListener = currentSearchListener
			}
		}
		return true
	}
}
