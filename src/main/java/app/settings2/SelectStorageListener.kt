/*
 * Handles a dialog button: it stores the chosen download folder, where null is the default, and
 * refreshes the shown path without moving any files.
 */
package app.settings2

import android.content.DialogInterface
import java.io.File

internal class SelectStorageListener(
    private val fragment: SettingsFragment,
    private val file: File?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.viewModel.setDownloadFolder(file)
        fragment.updateStoragePathDescription()
        dialog.dismiss()
    }
}
