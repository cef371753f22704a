package app.settings2

import app.ui.binding.ReadingSettingsBinding

/**
 * Run once the version row has been tapped enough: turns debug mode on and shows the debug section.
 */
class DebugEnabledAction(private val section: ReadingSettingsBinding, private val fragment: SettingsFragment) : Runnable {
    override fun run() {
        fragment.viewModel.debugRepository.setEnabledFlag(true)
        fragment.showDebugSettings()
    }
}
