/*
 * Handles a dialog button: it saves the chosen download folder, refreshes the shown path, starts
 * moving the newspaper files and closes the dialog.
 */
package app.settings2

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class MoveStorageListener(
    private val fragment: SettingsFragment,
    private val file: File?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.viewModel.setDownloadFolder(file)
        fragment.updateStoragePathDescription()
        val viewModel = fragment.viewModel
        // The move runs on the IO dispatcher in the view model's scope, so it does not block the
        // UI thread.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.moveNewspaperCoroutine(viewModel.settingsRepository.cacheDir)
        }
        dialog.dismiss()
    }
}
