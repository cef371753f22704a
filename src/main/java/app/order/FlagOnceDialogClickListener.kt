/*
 * Handles a dialog button with a shared Boolean holder as a one-shot guard. Only the first click
 * dismisses the dialog and sends a retry action to the fragment. Because the flag is set first,
 * other listeners that share this holder also stay inert.
 */
package app.order

import android.content.DialogInterface
import app.ui4.Holder
import com.evsanor.pressreader.android.ui.PublicationDetailsFragment
import com.evsanor.pressreader.android.ui.ViewAction

internal class FlagOnceDialogClickListener(val flag: Holder<Boolean>, val fragment: PublicationDetailsFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        if (!flag.value) {
            flag.value = true
            di.dismiss()
            fragment.dispatch(ViewAction.OnRetry)
        }
    }
}
