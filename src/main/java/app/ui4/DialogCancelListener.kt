/*
 * When the dialog is cancelled, runs the event's negative action callback, if one is set.
 */
package app.ui4

import android.content.DialogInterface

class DialogCancelListener(val event: ErrorEvent) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        event.negativeAction.callback?.run()
    }
}
