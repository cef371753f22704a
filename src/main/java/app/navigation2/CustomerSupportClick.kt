/*
 * A menu action with MenuItem's click signature: it pops the router fragment to its root, then
 * adds a customer service screen built from isOnline.
 */
package app.navigation2

import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import app.support.CustomerServiceFragment

object CustomerSupportClick : (RouterFragment?, Service?, Boolean, String?) -> Unit {
    override fun invoke(
        fragment: RouterFragment?, service: Service?, isOnline: Boolean, url: String?,
    ) {
        // A null fragment skips both the pop and the add, and the service and url arguments are
        // never read.
        fragment?.popToRootFragment()
        val supportFragment = CustomerServiceFragment.newInstance(isOnline)
        fragment?.addFragmentIfAdded(supportFragment)
    }
}
