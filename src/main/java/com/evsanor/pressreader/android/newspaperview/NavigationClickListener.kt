/*
 * Handles close clicks: kind 0 sends a back press to the activity hosting the navigation panel,
 * and any other value sends a close intent to the About view model.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import app.navigation.AppNavigator
import app.about.AboutFragment
import app.about.AboutIntent

class NavigationClickListener (
	val owner: Any,
	val kind: Int
): View.OnClickListener {

	override fun onClick(p0: View?) {
		when (kind) {
			0 -> {
                val target = owner as NewspaperViewNavigationPanel
                AppNavigator.findActivity<android.app.Activity>(target.context)?.onBackPressed()
            }
			else -> {
				val target = owner as AboutFragment
				target.aboutViewModel.sendAction(AboutIntent.OnCloseClicked)
			}
		}
	}
}
