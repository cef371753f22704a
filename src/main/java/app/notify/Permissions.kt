package app.notify

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Runtime permissions: whether one is granted, whether to explain it first, and asking for it. */
object PermissionHelper {
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun shouldShowRationale(activity: Activity, permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

    /** Not granted, and the platform no longer offers to explain it: only the app settings can grant it now. */
    @JvmStatic
    fun isPermanentlyDenied(activity: Activity, permission: String): Boolean =
        wasRequested(activity, permission) &&
            !hasPermission(activity, permission) && !shouldShowRationale(activity, permission)

    private const val REQUESTED_PREFS = "permission_helper_requested"

    private fun wasRequested(context: Context, permission: String): Boolean =
        context.getSharedPreferences(REQUESTED_PREFS, Context.MODE_PRIVATE).getBoolean(permission, false)

    /** Asks the platform for one runtime permission (the result comes back to the activity); true once asked. */
    @JvmStatic
    fun requestPermission(activity: Activity, permission: String): Boolean {
        activity.getSharedPreferences(REQUESTED_PREFS, Context.MODE_PRIVATE)
            .edit().putBoolean(permission, true).apply()
        ActivityCompat.requestPermissions(activity, arrayOf(permission), 0)
        return true
    }
}
