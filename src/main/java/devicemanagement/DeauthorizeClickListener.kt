/*
 * Confirms a deauthorize choice: shows a progress dialog, sends Deauthorize with the device's
 * numbers and fragment arguments, then dismisses.
 */
package devicemanagement

import android.content.DialogInterface
import app.account2.UiAccountDevice

class DeauthorizeClickListener(private val fragment: DeviceManagementFragment,
    private val device: UiAccountDevice) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        fragment.showProgressDialog(null)
        fragment.dispatchAction(DeviceAction.Deauthorize(device.activationNumber, device.clientNumber, fragment.arguments))
        di.dismiss()
    }
}
