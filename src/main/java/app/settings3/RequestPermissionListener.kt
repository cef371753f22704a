package app.settings3

import android.app.Activity
import android.content.DialogInterface
import app.notify.PermissionHelper

/**
 * The rationale dialog's allow button: asks the platform for the fine location permission.
 */
class RequestPermissionListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        PermissionHelper.requestPermission(activity, "android.permission.ACCESS_FINE_LOCATION")
    }
}
