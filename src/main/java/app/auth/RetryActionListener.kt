package app.auth

import android.content.DialogInterface
import io.reactivex.functions.Action

/**
 * Retry button of the authorization error dialogs: closes the dialog and runs the action that
 * repeats the failed step.
 */
class RetryActionListener(private val action: Action) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        try {
            action.run()
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
    }
}
