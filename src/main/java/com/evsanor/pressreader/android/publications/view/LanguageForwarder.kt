/*
 * Relays language selections with their filter to the PublicationsFilterView listener; selections
 * are dropped while no listener is set.
 */
package com.evsanor.pressreader.android.publications.view

import app.catalog.Language
import app.hub.LanguageAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class LanguageForwarder(private val publicationsFilterView: PublicationsFilterView) : LanguageAdapter.LanguageSelectListener {

	override fun onLanguageSelected(language: Language, filter: NewspaperFilter) {
		this
			.publicationsFilterView
			.listener
			?.onLanguageSelected(language, filter)
	}
}
