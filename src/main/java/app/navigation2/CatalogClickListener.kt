/*
 * Any click asks the menu's navigator to open home for the stored, possibly null fragment.
 */
package app.navigation2

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment

class CatalogClickListener(
    private val menu: NavBarController,
    private val fragment: RouterFragment?
) : View.OnClickListener {

    override fun onClick(v: View) = menu.navigator.openHome(fragment)

}
