/*
 * Tab click listener that asks the tab bar's navigator to open home for the given router fragment.
 */
package app.navigation2

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment

class NavigationTabClick(
    private val navigationBar: TabBarNavigation,
    private val fragment: RouterFragment?,
) : View.OnClickListener {
    override fun onClick(v: View) {
        navigationBar.navigator.openHome(fragment)
    }
}
