/*
 * Holds the reader settings object that SettingsFragment queries and updates.
 */
package app.settings.ui

import androidx.lifecycle.ViewModel
import app.factory2.ReaderSettings

class SettingsViewModel(val settingsRepository: ReaderSettings) : ViewModel()
