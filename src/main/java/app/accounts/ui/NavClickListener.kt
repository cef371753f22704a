/*
 * Turns a tap on an action row into onPlusClicked on the action delegate's current listener, if
 * any.
 */
package app.accounts.ui

import android.view.View

class NavClickListener(private val accountActionDelegate: AccountActionDelegate) : View.OnClickListener {

    override fun onClick(v: View) {
        accountActionDelegate.listener?.onPlusClicked()
    }
}
