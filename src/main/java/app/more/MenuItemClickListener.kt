package app.more

import android.view.View
import app.di2.AppComponent2
import app.navigation2.MenuItem
import app.ui4.NetworkUtils
import com.evsanor.pressreader.android.publications.model.MenuItem as NavBarItem

/**
 * A configured More menu entry: runs the tab's action on the child stack with the current
 * service, the connection state and the entry's url, then highlights the entry.
 */
class MenuItemClickListener(
    private val navItem: MenuItem,
    private val fragment: MoreFragment,
    private val item: NavBarItem,
    private val view: View,
    private val itemView: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        navItem.action(fragment.childRouterFragment, AppComponent2.getInstance().serviceManager.currentService, NetworkUtils.isNetworkConnected(), item.url)
        fragment.updateNavBarSelection(view)
    }
}
