/*
 * Builds the cached device list from the given devices, or fetches them from the client when none
 * are given. Each device is converted to the UI model, and the result is published.
 */
package devicemanagement

import app.account2.UiAccountDevice as AccountDevice2
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice
import java.util.Date

class LoadDeviceListJob(
    private val viewModel: DeviceManagementViewModel,
    private val devices: List<AccountDevice>?
) {

    suspend fun run() {
        // An empty list is used as given; only null triggers a fetch.
        val devices = devices ?: viewModel.client.getDevices()

        viewModel.devices =
            devices.map {
                AccountDevice2(
                    it.activationNumber,
                    it.clientNumber,
                    it.clientName,
                    Date(it.lastActiveAt * 1000L),
                    app.di2.AppComponent2.instance.serviceManager.currentService?.path == it.activationNumber
                )
            }
        viewModel.publishDeviceList()
    }
}
