/*
 * Handles a dialog button: it resets the tutorial state in the settings repository, then closes
 * the dialog.
 */
package app.settings2

import android.content.DialogInterface

internal class PositiveActionListener(
    private val fragment: SettingsFragment,
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        fragment.viewModel.settingsRepository.resetTutorial()
        dialogInterface.dismiss()
    }
}
