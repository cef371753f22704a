/*
 * On confirmation, removes the given service from the More screen's service manager, saying
 * whether it is the selected one, then closes the dialog.
 */
package app.more

import android.app.Activity
import android.content.DialogInterface
import com.evsanor.pressreader.android.core.Service

/** Confirms deleting the current account: removes its service. */
class StartAccountListener(
    private val fragment: MoreFragment,
    private val activity: Activity,
    private val service: Service
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.moreViewModel.serviceManager.remove(service.name, service == fragment.selectedService)
        dialog.dismiss()
    }
}
