/*
 * Handles a dialog button with a shared Boolean holder as a guard, so only the first click
 * dismisses the dialog and finishes the fragment with code 0; later clicks through the same holder
 * do nothing.
 */
package app.order

import android.content.DialogInterface
import app.ui4.Holder
import com.evsanor.pressreader.android.ui.PublicationDetailsFragment

internal class FinishOnceDialogClickListener(val flag: Holder<Boolean>, val fragment: PublicationDetailsFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (!flag.value) {
            flag.value = true
            dialog.dismiss()
            fragment.finish(0, null)
        }
    }
}
