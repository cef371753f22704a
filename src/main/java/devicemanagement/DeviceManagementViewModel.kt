/*
 * Holds the cached device list and two channels that the screen's collectors read. Device lists
 * travel through a rendezvous channel and UI states through a conflated channel, which keeps only
 * the newest unread state.
 */
package devicemanagement

import android.content.Context
import app.account2.UiAccountDevice as AccountDevice2
import app.auth.AuthorizationController
import app.extensions.sendInScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

class DeviceManagementViewModel(context: Context) : ViewModel() {
    val client = AuthorizationController(context, false)
    var devices = listOf<AccountDevice2>()

    /**
     * RENDEZVOUS has no buffer, so a send waits until a collector is receiving.
     */
    private val listChannel = Channel<List<AccountDevice2>>(Channel.RENDEZVOUS)
    val listFlow = listChannel.receiveAsFlow()

    private val stateChannel = Channel<DeviceUiState>(Channel.CONFLATED)
    val stateFlow = stateChannel.receiveAsFlow()

    /**
     * Sent at construction, before any collector runs; the conflated channel keeps it until it is
     * read or replaced.
     */
    init {
        emitState(DeviceUiState.Content)
    }

    fun publishDeviceList() {
        // The list is published as a reversed read-only view
        listChannel.sendInScope(viewModelScope, devices.asReversed())
        emitState(DeviceUiState.Loading)
    }

    fun emitState(state: DeviceUiState) {
        stateChannel.sendInScope(viewModelScope, state)
    }

}
