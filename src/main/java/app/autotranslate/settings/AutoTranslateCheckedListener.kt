/*
 * Handles toggles of the auto-translate checkbox by saving the new state and enabling or disabling
 * the prompt controls to match.
 */
package app.autotranslate.settings

import android.widget.CompoundButton

class AutoTranslateCheckedListener(private val fragment: AutoTranslateSettingsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, z: Boolean) {
        // apply() queues the preference write in the background, so the UI thread is not blocked.
        fragment.viewModel.autoTranslationRepository.userSettings.statePrefs.edit().putBoolean("auto_translation_in_settings", z).apply()
        with(fragment.binding) {
            // The prompt controls can only be changed while auto-translate is checked, matching
            // the disabling done at bind time.
            autoTranslatePromptTextView.isEnabled = z
            autoTranslatePromptCheckBox.isEnabled = z
        }
    }
}
