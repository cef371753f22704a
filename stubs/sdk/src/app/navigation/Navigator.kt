// A stand-in for outside code that can't be had: the analytics ping SDK's tracker singleton (not
// the library), with only the members the app calls; it keeps what it is told.
package app.navigation

import app.user.DeviceInfo

class Navigator private constructor() {
    var deviceInfo: DeviceInfo? = null
    var refNumber: String? = null
    var url: String? = null
    var signUps = 0

    fun openUrl(url: String) { this.url = url }

    fun showSignUp() { signUps++ }

    companion object {
        private val instance = Navigator()

        @JvmStatic fun getInstance() = instance
    }
}
