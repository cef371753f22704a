/*
 * Any click on the dialog, whichever button, calls the fragment's navigateToMainRouter.
 */
package app.registration3

import android.content.DialogInterface

internal class CompleteOnClickListener(
    val fragment: RegistrationFragment,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.navigateToMainRouter()
    }
}
