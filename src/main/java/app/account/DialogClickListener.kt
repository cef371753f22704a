/*
 * Dismisses the dialog, then dispatches a bundle cancel to the account fragment.
 */
package app.account

import android.content.DialogInterface

/**
 * A button click processing handler class.
 */
internal class DialogClickListener(private val fragment: AccountDetailsFragment, private val which: Int): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Sends the stored which, so the clicked button's which is ignored.
        fragment.dispatch(AccountAction.CancelBundle(this.which))
    }
}
