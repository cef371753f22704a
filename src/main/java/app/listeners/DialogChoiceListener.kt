/*
 * Handles a choice in a dialog, with type selecting the target: type 0 stores a postpone-sleep
 * option for an IdleTimeoutActivity, and any other type stores a settings choice on a
 * SettingsFragment and applies the night mode. The index which is used directly, so it must be in
 * range for the options it selects.
 */
package app.listeners

import android.content.DialogInterface
import app.ui.binding.MainSettingsBinding
import app.di2.AppComponent2
import app.config2.AppPreferences
import app.settings2.SettingsFragment
import androidx.appcompat.app.AppCompatDelegate

/*
Dialog choice handler for:
- IdleTimeoutActivity (postpone sleep option)
- SettingsFragment (theme option)
 */
class DialogChoiceListener(
    val target: Any,
    val type: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                val activity = target as IdleTimeoutActivity
                dialog.dismiss()
                AppComponent2.getInstance().tokenProvider.postponeSleep = AppPreferences.POSTPONE_SLEEP_OPTIONS[which]
                activity.resetIdleTimer()
                // The screen-on state is cleared first and then set again only when timeoutMillis
                // is positive, so with 0 it stays off.
                activity.setScreenOn(false)
                activity.setScreenOn(activity.timeoutMillis > 0)
            }
            else -> {
                val fragment = target as SettingsFragment
                fragment.viewModel.settingsRepository.setLastSection(which)
                (fragment.binding as MainSettingsBinding).accountSection.tenthItem.setDescription(fragment.viewModel.settingsRepository.country)
                dialog.dismiss()
                AppCompatDelegate.setDefaultNightMode(
                    when (fragment.viewModel.settingsRepository.lastPage) {
                        AppPreferences.Theme.LIGHT.ordinal -> AppCompatDelegate.MODE_NIGHT_NO
                        AppPreferences.Theme.DARK.ordinal -> AppCompatDelegate.MODE_NIGHT_YES
                        else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    },
                )
            }
        }
    }
}
