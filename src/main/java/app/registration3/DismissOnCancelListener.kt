/*
 * When the dialog is cancelled, it is dismissed first, then the fragment runs
 * navigateToMainRouter.
 */
package app.registration3

import android.content.DialogInterface

internal class DismissOnCancelListener(
    val fragment: RegistrationFragment,
) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        dialog.dismiss()
        fragment.navigateToMainRouter()
    }
}
