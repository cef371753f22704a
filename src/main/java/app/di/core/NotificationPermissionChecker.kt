/*
 * Decides whether to ask the user for notification permission by combining a stored preference,
 * the current permission state, a global flag and the app mode.
 */
package app.di.core

import android.Manifest.permission
import app.config2.AppConfig
import app.config2.AppPreferences
import app.listeners.IntProvider
import app.notify.NotificationPermission

class NotificationPermissionChecker(
    val userSettings: AppPreferences,
    val permissionHelperWrapper: NotificationPermission,
    val appConfiguration: AppConfig
) {
    fun shouldShowNotificationsRequest(): Boolean {
        val tsEnabled = IntProvider.enabled
        val showNotifications = !appConfiguration.appMode.isDrawerPagerEnabled
        val pref = userSettings.preferences.getBoolean("show_notifications_request", true)
        val shouldRequest = !permissionHelperWrapper.hasPermission(permission.POST_NOTIFICATIONS)

        // All four conditions must hold. The preference must be on (true when unset),
        // POST_NOTIFICATIONS must not be granted, IntProvider.enabled must be false, and drawer
        // pager mode must be off.
        return pref && shouldRequest && !tsEnabled && showNotifications
    }
}
