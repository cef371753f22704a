package com.evsanor.pressreader.android.newspaperview

import com.evsanor.pressreader.android.oem.Main

/**
 * Main's inline start sign-in ends without a network: Main asks for a connection.
 */
class AuthorizationRetryListener(private val main: Main) : NewspaperAuthorizationHandler {
    override fun onAuthorizationDismissed() {
        main.showInternetRequiredDialog()
    }
}
