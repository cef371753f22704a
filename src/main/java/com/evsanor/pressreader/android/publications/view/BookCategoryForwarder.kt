/*
 * Relays book category clicks to the PublicationsFilterView listener's onBookCategorySelected with
 * the category and filter unchanged; clicks are dropped while no listener is set.
 */
package com.evsanor.pressreader.android.publications.view

import app.hub.BookCategoryAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory

class BookCategoryForwarder(private val publicationsFilterView: PublicationsFilterView) : BookCategoryAdapter.BookCategoryClickListener {

	override fun onCategoryClick(category: BookCategory, filter: NewspaperFilter) {
		this
			.publicationsFilterView
			.listener
			?.onBookCategorySelected(category, filter)
	}
}
