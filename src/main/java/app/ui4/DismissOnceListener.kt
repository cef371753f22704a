/*
 * On the first click only, dismisses the dialog and calls the owner's cancel listener if one is
 * set. The shared flag ignores later clicks.
 */
package app.ui4

import android.content.DialogInterface

class DismissOnceListener(
    private val flag: Holder<Boolean>,
    private val owner: BaseDialogPresenter
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (!flag.value) {
            flag.value = true
            dialog.dismiss()
            owner.cancelListener?.onCancel()
        }
    }
}
