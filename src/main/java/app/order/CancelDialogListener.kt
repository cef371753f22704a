/*
 * Reacts to the dialog being cancelled by clearing the host fragment's progressDialog reference
 * and finishing with Activity.RESULT_CANCELED and no result data.
 */
package app.order

import android.app.Activity
import android.content.DialogInterface
import com.evsanor.pressreader.android.ui.PublicationDetailsFragment

class CancelDialogListener(private val host: PublicationDetailsFragment) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) =
        with(host) {
            progressDialog = null
            finish(Activity.RESULT_CANCELED, null)
        }
}
