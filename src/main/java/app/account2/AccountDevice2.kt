package app.account2

import java.util.Date

/**
 * UI model for device
 * @property[activationNumber] Device activation id
 * @property[clientNumber] Device client number
 * @property[clientName] Client name on a device
 * @property[lastActiveAt] Last date for the device was activated
 * @property[isCurrentDevice] Indicator that this device is currently using
 */
data class UiAccountDevice(
    val activationNumber: String,
    val clientNumber: String,
    val clientName: String,
    val lastActiveAt: Date,
    val isCurrentDevice: Boolean,
)
