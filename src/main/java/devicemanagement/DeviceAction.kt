/*
 * Actions handled by the fragment's dispatchAction; DevicesLoaded may carry a null list.
 */
package devicemanagement

import android.os.Bundle
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice

sealed interface DeviceAction {
    class Deauthorize(val activationNumber: String, val clientNumber: String, val extras: Bundle?) : DeviceAction
    class DevicesLoaded(val devices: List<AccountDevice>?) : DeviceAction
}
