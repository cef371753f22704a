/*
 * Lets callers request the notification-posting permission from an Activity and check any named
 * permission against the stored context.
 */
package app.notify

import android.Manifest
import android.app.Activity
import android.content.Context

class NotificationPermission (val context: Context) {

    fun requestNotificationPermission(
        activity: Activity
    ) {
        PermissionHelper.requestPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
    }
    fun hasPermission(permission: String):Boolean {
        return PermissionHelper.hasPermission(context, permission)
    }
}
