/*
 * Dialog button listener that dismisses the dialog and clears Main's reference to the migration
 * dialog.
 */
package app.startup

import android.content.DialogInterface
import com.evsanor.pressreader.android.oem.Main

class DismissDialogListener(@JvmField val main: Main) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        main.migrationDialog = null
    }
}
