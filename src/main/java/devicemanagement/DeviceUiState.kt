/*
 * Screen states: loading, content, or an error that permits retry by default.
 */
package devicemanagement

sealed interface DeviceUiState {
    object Loading : DeviceUiState
    data class Error(val canTryAgain: Boolean = true) : DeviceUiState
    object Content : DeviceUiState
}
