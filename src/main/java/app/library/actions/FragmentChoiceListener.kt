package app.library.actions

import android.content.DialogInterface
import app.settings2.SettingsFragment
import app.ui.binding.MainSettingsBinding

/**
 * Start screen choice on the settings screen (kind 1): stores the picked tab and shows its title.
 */
class FragmentChoiceListener(val target: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val fragment = target as SettingsFragment
        fragment.viewModel.settingsRepository.setBrightness(which)
        (fragment.binding as MainSettingsBinding).accountSection.eighthItem.setDescription(fragment.getString(fragment.viewModel.onReaderImageDimensionsChanged()))
        dialog.dismiss()
    }
}
