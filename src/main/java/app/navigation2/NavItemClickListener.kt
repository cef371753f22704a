package app.navigation2

import android.view.View
import app.di2.AppComponent2
import app.ui4.NetworkUtils
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.publications.model.MenuItem as NavBarItem

/**
 * Runs a configured tab's action with the current service, the connection state and the
 * configured item's url.
 */
class NavItemClickListener(
    private val navItem: MenuItem,
    private val fragment: RouterFragment?,
    private val item: NavBarItem,
) : View.OnClickListener {
    override fun onClick(v: View) {
        navItem.action(fragment, AppComponent2.getInstance().serviceManager.currentService, NetworkUtils.isNetworkConnected(), item.url)
    }
}
