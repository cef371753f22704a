/*
 * Relays menu category clicks to the PublicationsFilterView listener rather than a CategoriesView;
 * the nullable filter passes through, and clicks without a listener are dropped.
 */
package com.evsanor.pressreader.android.publications.view

import app.catalog.Category
import app.hub.MenuCategoryAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

internal class PublicationsFilterCategoryForwarder(private val publicationsFilterView: PublicationsFilterView) : MenuCategoryAdapter.MenuCategoryClickListener {

	override fun onCategoryClick(category: Category, filter: NewspaperFilter?) {
		this
			.publicationsFilterView
			.listener
			?.onCategorySelected(category, filter)
	}
}
