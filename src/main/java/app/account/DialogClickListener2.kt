/*
 * Handles a click whose meaning depends on kind: 0 starts a password change from an account
 * details fragment, and any other value passes the clicked newspaper item to a channel adapter's
 * item listener.
 */
package app.account

import android.os.Bundle
import android.view.View
import display.DisplayUtils
import app.channels2.ChannelItem
import app.channels.ChannelAdapter
import android.text.TextUtils

class DialogClickListener2(@JvmField val owner: Any, @JvmField val state: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = when (kind) {
        0 -> (owner as AccountDetailsFragment).run {
            (state as AccountState).let {
                // A null or empty recovery URL falls through to the in-app change-password screen.
                if (!TextUtils.isEmpty(it.passwordRecoveryUrl)) {
                    appNavigator.launchExternalWebViewer(activityAsBase, it.passwordRecoveryUrl)
                } else {
                    val controller = appNavigator
                    val router = dialogRouter
                    val bundle = Bundle()
                    bundle.putParcelable("preferred_service", it.service)
                    bundle.putParcelable("user_info", it.userInfo)
                    bundle.putInt("requestForResult", 20002)
                    val fragment = controller.fragmentFactory.createChangePasswordFragment()
                    // Tablets show the fragment as a dialog in the router's child fragment
                    // manager, while phones add it to the router; with no router, nothing is
                    // shown.
                    if (DisplayUtils.isTablet()) {
                        router?.childFragmentManager?.let { manager -> fragment.show(manager, "ChangePasswordFragment") }
                    } else {
                        router?.addFragment(fragment)
                    }
                }
            }
        }
        else -> (owner as ChannelAdapter).run {
            onItemClickListener?.onItemClick((state as ChannelItem.NewspaperItem).value)
        }
    }.run {}
}
