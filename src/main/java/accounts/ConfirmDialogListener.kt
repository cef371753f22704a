/*
 * Routes a dialog button click to one of two targets chosen by kind, casting the untyped target to
 * the type that branch needs.
 */
package accounts

import android.content.DialogInterface
import app.auth.AuthorizationController

class ConfirmDialogListener(private val target: Any, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                // Kind 0 needs an AccountsFragment target; any other type makes the cast throw
                // ClassCastException.
                val fragment = target as AccountsFragment
                with(AccountsFragment.Companion) {
                    // A finishing fragment leaves the dialog open and dispatches nothing.
                    if (!fragment.isFinishing()) {
                        dialog.dismiss()
                        fragment.dispatch(ScreenEvent.OnDismissConfirmed)
                    }
                }
            }

            else -> {
                // Every kind other than 0, such as 1 or -1, takes this branch.
                val controller = target as AuthorizationController
                dialog.cancel()
                controller.dispose()
            }
        }
    }
}
