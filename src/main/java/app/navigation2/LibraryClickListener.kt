/*
 * Any click calls the menu navigator's onNavigationCleared with the stored fragment, which may be
 * null.
 */
package app.navigation2

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment

class LibraryClickListener(
    private val menu: NavBarController,
    private val fragment: RouterFragment?
) : View.OnClickListener {

    override fun onClick(v: View) = menu.navigator.onNavigationCleared(fragment)

}
