/*
 * Relays region clicks to the PublicationsFilterView listener's onRegionSelected; clicks are
 * dropped while no listener is set.
 */
package com.evsanor.pressreader.android.publications.view

import app.hub.RegionsAdapter
import com.evsanor.pressreader.android.publications.model.Region

class RegionForwarder(private val publicationsFilterView: PublicationsFilterView) : RegionsAdapter.OnRegionClickListener {

	override fun onRegionClick(region: Region) {
		this
			.publicationsFilterView
			.listener
			?.onRegionSelected(region)
	}
}
