/*
 * Relays menu category clicks to the CategoriesView listener; the nullable filter is passed as is,
 * and clicks are dropped without a listener.
 */
package com.evsanor.pressreader.android.publications.view

import app.catalog.Category
import app.hub.MenuCategoryAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class CategoriesForwarder(private val categoriesView: CategoriesView) : MenuCategoryAdapter.MenuCategoryClickListener {

	override fun onCategoryClick(category: Category, filter: NewspaperFilter?) {
		this.categoriesView.listener?.onCategorySelected(category, filter)
	}
}
