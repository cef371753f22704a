/*
 * Unregisters one device through the view model's client, then removes it from the cached list and
 * republishes that list; any thrown failure emits an error state and is logged.
 */
package devicemanagement

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import logging.Logger

class DeactivateDeviceJob(private val scope: CoroutineScope, private val viewModel: DeviceManagementViewModel,
                          private val deviceId: String, private val userName: String, private val arguments: Bundle?) {


    suspend fun run() {
        try {
            viewModel.client.unregisterService(deviceId, userName, arguments?.getString("username"))
            // Reached only if unregistering did not throw; every entry whose activation number
            // equals deviceId is removed.
            viewModel.devices = viewModel.devices.filterNot {
                it.activationNumber == deviceId
            }
            viewModel.publishDeviceList()
        } catch (e: Throwable) {
            viewModel.emitState(DeviceUiState.Error())
            Logger.d(e)
        }
    }
}
