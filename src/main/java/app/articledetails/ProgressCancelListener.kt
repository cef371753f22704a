/*
 * Cancel listener for the progress dialog: it first has the owner dismiss and forget its stored
 * dialog, then passes the cancel on to the caller's optional listener.
 */
package app.articledetails

import android.content.DialogInterface

/**
 * Internal processCancel listener
 *
 * @property listener
 */
internal class ProgressCancelListener(
        private val owner: BaseDialogFragment,
        private val listener: DialogInterface.OnCancelListener?
) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        owner.hideProgressDialog()
        listener?.onCancel(dialog)
    }
}
