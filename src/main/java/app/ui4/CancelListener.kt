/*
 * Handles a dialog cancel once per shared flag: the first cancel sets the flag, dismisses the
 * dialog and calls the owner's cancel listener if it has one.
 */
package app.ui4

import android.content.DialogInterface

class CancelListener(
    val flag: Holder<Boolean>, val owner: ConnectionErrorDialog
) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {
        if (!flag.value) {
            flag.value = true
            di.dismiss()
            if (owner.cancelListener != null) {
                owner.cancelListener!!.onCancel()
            }
        }
    }
}
