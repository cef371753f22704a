/*
 * Callback that disables the fifth reading setting, then pops navigation back to the root
 * fragment.
 */
package app.settings2

import app.ui.binding.ReadingSettingsBinding
import app.navigation.AppNavigator
import app.settings2.SettingsFragment as SettingsAllFragment

/**
 * Function type: () -> Unit
 */
internal class DisableSettingLambda(private val binding: ReadingSettingsBinding, private val fragment: SettingsAllFragment) : () -> Unit {
    override fun invoke() {
        this.binding.fifthItem.setSettingEnabled(false)
        // Skipped silently when no router is found for the fragment's activity.
        AppNavigator.findRouter(fragment.activity)?.popToRootFragment()
    }
}
