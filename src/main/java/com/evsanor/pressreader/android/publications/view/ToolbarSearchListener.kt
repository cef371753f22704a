package com.evsanor.pressreader.android.publications.view

import android.view.View
import app.di2.AppComponent2
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.search.SearchView

class ToolbarSearchListener(private val filter: NewspaperFilter, private val toolbar: PublicationsToolbar) : SearchView.SearchListener {

	override fun onOpen() {
	}

	override fun onClose() {
	}

	override fun onQuery(text: String) {
		// an empty query is applied only when the configuration does not skip it
		if (text.isNotEmpty() || !AppComponent2.getInstance().appConfiguration.search.skipEmptyQuery) {
			// A clone with the keyword is sent, so the shared filter stays unchanged.
			val clone = filter.clone()
			clone.filterKeyword = text
			toolbar.listener?.onFilterSelected(clone)
			// The listener is detached while the field is cleared and collapsed, so the reset is
			// not reported back as a query.
			toolbar.findViewById<SearchView>(R.id.search).run {
				val currentSearchListener = listener
				listener = null
				setText("")
				isExpanded = false
				findViewById<View>(R.id.searchClose).visibility = View.GONE
				listener = currentSearchListener
			}
		}
	}

	override fun onCancel() {
	}
}
