/*
 * Popup menu items 1 and 2 both request external systems for the provider's id.
 */
package app.account

import android.view.MenuItem
import android.widget.PopupMenu
import social.SocialProvider

class MenuItemListener(@JvmField val owner: AccountDetailsFragment, @JvmField val provider: SocialProvider) : PopupMenu.OnMenuItemClickListener {
    /**
     * Every item counts as handled, because true is returned even for unknown ids.
     */
    override fun onMenuItemClick(item: MenuItem) = true.also {
        when (item.itemId) {
            1 -> owner.dispatch(AccountAction.LoadExternalSystems(provider.id))
            2 -> owner.dispatch(AccountAction.LoadExternalSystems(provider.id))
            else -> {}
        }
    }
}
