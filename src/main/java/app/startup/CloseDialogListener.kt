/*
 * Dialog button listener that dismisses the dialog, then tells Main that its flow has finished.
 */
package app.startup

import android.content.DialogInterface
import com.evsanor.pressreader.android.oem.Main

class CloseDialogListener(@JvmField val main: Main) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        main.onFinished()
    }
}
