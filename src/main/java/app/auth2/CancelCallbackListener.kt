/*
 * Turns a dialog cancel into a call on the target, which is picked by type.
 */
package app.auth2

import android.content.DialogInterface
import app.ui4.DialogHandler
import app.auth4.ExternalAuthProvider.ClosableListener

internal class CancelCallbackListener(private val target: Any, private val type: Int) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        // Type 0 expects a ClosableListener and any other type a DialogHandler; a target of the
        // wrong kind makes the cast throw.
        when (type) {
            0 -> (target as ClosableListener).onClose()
            else -> (target as DialogHandler).dismiss(true)
        }
    }
}
