/*
 * Handles a dialog button click once per shared flag: it dismisses the dialog and asks the owner
 * to retry if the device is online.
 */
package app.ui4

import android.content.DialogInterface

class DismissListener2(
    val flag: Holder<Boolean>,
    val owner: ConnectionErrorDialog
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        if (!flag.value) {
            flag.value = true
            di.dismiss()
            owner.retryIfOnline()
        }
    }
}
