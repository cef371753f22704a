package app.dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.evsanor.gazette.android.R

/**
 * Network error prompt: Retry runs onRetry; Cancel or dismissing the dialog runs onCancel.
 */
object ConfirmDialogs {
    fun show(activity: Activity, onRetry: () -> Unit, onCancel: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.error_network_error)
            .setMessage(R.string.dlg_bad_connection)
            .setPositiveButton(R.string.btn_retry) { _, _ -> onRetry() }
            .setNegativeButton(R.string.btn_cancel) { _, _ -> onCancel() }
            .setOnCancelListener { onCancel() }
            .show()
    }
}
