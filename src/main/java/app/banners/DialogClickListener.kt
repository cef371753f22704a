/*
 * Button handler for a dialog. A kind of 0 only dismisses the dialog. Any other kind also casts
 * owner to PublicationsListFragment and routes home, so owner must be that fragment.
 */
package app.banners

import android.content.DialogInterface
import app.di2.AppComponent2
import app.publications3.PublicationsListFragment

class DialogClickListener(val owner: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                di.dismiss()
            }
            else -> {
                val fragment = owner as PublicationsListFragment
                di.dismiss()
                AppComponent2.getInstance().router.openHome(fragment.routerFragment)
            }
        }
    }
}
