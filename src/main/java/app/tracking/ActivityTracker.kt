/*
 * Completes login by registering the device with the given provider id, token and remember-me
 * value, plus the app-wide device identifier.
 */
package app.tracking

import android.app.Activity
import app.auth.AuthorizationController
import app.di2.AppComponent2

class ActivityTracker(activity: Activity) : AuthorizationController(activity, false) {
    override fun login(providerId: String, token: String, rememberMe: String) {
        registerDevice(
            providerId,
            token,
            rememberMe,
            AppComponent2.getInstance().deviceIdentifier.deviceId!!
        )
    }
}
