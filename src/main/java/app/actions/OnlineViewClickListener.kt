package app.actions

import android.view.View
import app.more.MoreFragment

/**
 * Opens the configured online view URL in the external web viewer.
 */
class OnlineViewClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val fragment = target as MoreFragment
        fragment.appNavigator.launchExternalWebViewer(fragment.activity, fragment.appConfig.oemBuildParams.onlineView.url)
    }
}
