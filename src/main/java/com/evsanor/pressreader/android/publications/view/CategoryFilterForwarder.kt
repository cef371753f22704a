/*
 * Relays hub category clicks to the PublicationsFilterView listener, passing a new NewspaperFilter
 * built from the received filter's properties; nothing is sent while no listener is set.
 */
package com.evsanor.pressreader.android.publications.view

import app.catalog.Category
import app.hub.HubCategoryAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

internal class CategoryFilterForwarder(private val publicationsFilterView: PublicationsFilterView) : HubCategoryAdapter.CategoryClickListener {

	override fun onCategoryClick(category: Category, filter: NewspaperFilter) {
		this
			.publicationsFilterView
			.listener
			?.onCategorySelected(category, filter.run {
				NewspaperFilter(
					mode,
					title,
					sort,
					path,
					maxCount,
					type,
					country,
					region,
					language,
					this.category,
					group,
					groupData,
					filterKeyword,
					cid,
					parentItem,
					skipSupplements,
					filterSupplements,
					skipSupplementsSelection,
					index,
					expectedCount,
					addSupplementCount,
					titleCategory,
					allowDisplayFilterPanel,
					fillCountries,
					skipCount,
					cidList,
					columns,
					services,
					featuredByHotSpotCidList,
					this.category,
					parentForEditions,
					booksFilter
				)
			})
	}
}
