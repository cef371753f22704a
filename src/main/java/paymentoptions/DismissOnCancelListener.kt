/*
 * Stateless singleton that dismisses any dialog when it is cancelled.
 */
package paymentoptions

import android.content.DialogInterface

object DismissOnCancelListener: DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
