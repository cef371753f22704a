/*
 * Relays country selections with their filter to the PublicationsFilterView listener; selections
 * are dropped while no listener is set.
 */
package com.evsanor.pressreader.android.publications.view

import app.catalog.Country
import app.hub.CountryListAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

internal class CountryForwarder(private val publicationsFilterView: PublicationsFilterView) : CountryListAdapter.CountrySelectListener {

	override fun onCountrySelected(country: Country, filter: NewspaperFilter) {
		this
			.publicationsFilterView
			.listener
			?.onCountrySelected(country, filter)
	}
}
