package settingsstorage

import android.content.Context
import app.factory2.ReaderSettings
import app.navigation.AppNavigator

/**
 * The settings screen's storage dependencies: context, navigator and reader settings.
 */
class SettingsStorage(val context: Context, val navigator: AppNavigator, val settings: ReaderSettings)
