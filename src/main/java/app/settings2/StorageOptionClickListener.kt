/*
 * Handles the Delete button of a single-choice list dialog by acting on whichever row is checked,
 * then closes the dialog.
 */
package app.settings2

import android.app.ActivityManager
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

internal class StorageOptionClickListener(
    private val fragment: SettingsFragment,
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // The choice comes from the list's checked row; the index argument is the Delete button's id.
        when ((dialogInterface as AlertDialog).listView.checkedItemPosition) {
            0 -> {
                fragment.viewModel.getPurchaseHandler()
            }

            // Row 1 makes the same getPurchaseHandler call as row 0 and then also clears the
            // downloads.
            1 -> {
                val viewModel = fragment.viewModel
                viewModel.getPurchaseHandler()
                viewModel.settingsRepository.clearDownloads()
            }

            // Row 2 clears all of the app's user data through ActivityManager; nothing happens if
            // that service is unavailable.
            2 -> {
                ContextCompat.getSystemService(fragment.requireContext(), ActivityManager::class.java)?.run {
                    clearApplicationUserData()
                }
            }
        }
        // With no row checked the position is -1, which matches no branch, so only the dismiss
        // runs.
        dialogInterface.dismiss()
    }
}
