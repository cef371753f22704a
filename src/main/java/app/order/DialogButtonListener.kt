/*
 * Handles a click on any dialog button, whatever its index, by dispatching
 * ViewAction.OnNavigateBack to the host fragment and then dismissing the dialog.
 */
package app.order

import android.content.DialogInterface
import com.evsanor.pressreader.android.ui.PublicationDetailsFragment
import com.evsanor.pressreader.android.ui.ViewAction

class DialogButtonListener(private val host: PublicationDetailsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, i: Int) = with(host) {
        dispatch(ViewAction.OnNavigateBack)
        dialog.dismiss()
    }
}
