/*
 * Cancelling the dialog calls the fragment's finish() without dismissing the dialog itself.
 */
package app.registration3

import android.content.DialogInterface

internal class FinishOnCancelListener(
    val fragment: RegistrationFragment,
) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        fragment.finish()
    }
}
