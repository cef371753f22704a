/*
 * Item 0 means never (-1); item n maps to durationDays[n - 1], so item 2 reads durationDays[1].
 * The value is saved through setSortOrder and shown in the seventh account row.
 */
package app.settings3

import android.content.DialogInterface
import com.evsanor.gazette.android.R
import app.ui.binding.MainSettingsBinding
import app.settings2.SettingsFragment

class CleanupDialogListener(val owner: Any) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        val fragment = owner as SettingsFragment
        val keepOption = if (which == 0) -1 else
            (fragment.viewModel.durationDays.get(which - 1) as Number).toInt()
        fragment.viewModel.settingsRepository.setSortOrder(keepOption)
        // Any value below 1, including the -1 for item 0, shows the cleanup-never text.
        val description = if (keepOption < 1) fragment.getString(R.string.cleanup_never) else
            fragment.getString(R.string.keep_back_issues, keepOption)
        (fragment.binding as MainSettingsBinding).accountSection.seventhItem.setDescription(description)
        di.dismiss()
    }
}
