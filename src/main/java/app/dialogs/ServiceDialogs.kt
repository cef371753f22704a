package app.dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.evsanor.pressreader.android.core.Service

/**
 * Lists the services by name; the one picked is passed to the callback.
 */
object ServiceDialogs {
    fun show(activity: Activity, services: List<Service>, callback: (Service) -> Unit) {
        AlertDialog.Builder(activity)
            .setItems(services.map { it.getDisplayName() }.toTypedArray()) { _, which -> callback(services[which]) }
            .show()
    }
}
