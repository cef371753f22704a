/*
 * Stores the DeviceInfo type as text under userType_key in PingStorage preferences; the edit
 * extension applies the change asynchronously.
 */
package app.storage

import androidx.core.content.edit
import app.user.DeviceInfo

class UserTypeUpdater(
    private val storage: PingStorage,
    private val userType: DeviceInfo
) {
    fun update() {
        storage.preferences.edit {
            putString("userType_key", userType.type.toString())
        }
    }
}
