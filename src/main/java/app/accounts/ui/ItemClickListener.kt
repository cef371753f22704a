/*
 * Forwards a tap on a service row to the service delegate's listener, passing the item captured at
 * bind time; nothing happens when no listener is set.
 */
package app.accounts.ui

import android.view.View
import app.equality.AccountItemPm

internal class ItemClickListener(private val accountServiceDelegate: AccountServiceDelegate, private val accountItem: AccountItemPm) : View.OnClickListener {

    override fun onClick(v: View) {
        accountServiceDelegate.listener?.onAccountSelected(accountItem)
    }
}
