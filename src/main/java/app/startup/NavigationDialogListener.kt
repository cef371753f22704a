/*
 * Dialog button listener that dismisses the dialog, opens the navigation controller's dialog in
 * Main's dialog router, and then clears Main's migration dialog reference.
 */
package app.startup

import android.content.DialogInterface
import com.evsanor.pressreader.android.oem.Main
import app.di2.AppComponent2 as AppContext

class NavigationDialogListener(@JvmField val main: Main) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        main.also {
            it.navigationController.openDialog(it.dialogRouterFragment)
            it.migrationDialog = null
        }
    }
}
