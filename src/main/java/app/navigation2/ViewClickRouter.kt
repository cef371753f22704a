/*
 * Acts as one of two click handlers chosen by kind, casting the untyped holder and extra to the
 * types that kind expects. Kind 0 tells the tab bar's navigator that navigation was cleared for
 * the fragment. Any other kind sends the about view model a request to open the configured terms
 * link.
 */
package app.navigation2

import android.view.View
import app.about.AboutFragment
import app.about.AboutIntent
import app.about.AboutState
import com.evsanor.pressreader.android.core.RouterFragment

class ViewClickRouter(
    private val someHolder: Any,
    private val extra: Any?,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // kind selects which click handler this instance acts as
        when (kind) {
            0 -> {
                val tabBar = someHolder as TabBarNavigation
                val fragment = extra as RouterFragment?
                tabBar.navigator.onNavigationCleared(fragment)
            }
            else -> {
                val aboutFragment = someHolder as AboutFragment
                val state = extra as AboutState.ConfigurationState
                aboutFragment.aboutViewModel.sendAction(
                    AboutIntent.OnUrlItemClicked(state.appConfiguration.aboutInfoSettings.termsUrl)
                )
            }
        }
    }
}
