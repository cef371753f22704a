/*
 * Dialog button listener that dismisses the dialog and then finishes the Main activity, whichever
 * button was pressed.
 */
package app.startup

import android.content.DialogInterface
import com.evsanor.pressreader.android.oem.Main

class FinishDialogListener(@JvmField val main: Main) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        main.also {
            dialog.dismiss()
            it.finish()
        }
    }
}
