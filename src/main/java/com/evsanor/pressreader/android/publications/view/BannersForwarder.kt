/*
 * Relays banner adapter actions and dismissals to the BannersView's current listener; with no
 * listener set, they are dropped.
 */
package com.evsanor.pressreader.android.publications.view

import app.hub.BannersAdapter

class BannersForwarder(private val bannersView: BannersView) : BannersAdapter.Listener {

	override fun onBannerAction(id: String, url: String) {
		bannersView.listener?.onBannerAction(id, url)
	}

	override fun onBannersDismissed() {
		bannersView.listener?.onBannersDismissed()
	}
}
