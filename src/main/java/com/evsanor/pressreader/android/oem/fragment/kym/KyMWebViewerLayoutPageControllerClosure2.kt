/*
 * Fetches the app router from the AppComponent2 singleton each time it is invoked.
 */
package com.evsanor.pressreader.android.oem.fragment.kym

import app.di2.AppComponent2
import app.navigation.AppNavigator

internal object KyMWebViewerLayoutPageControllerClosure2 : () -> AppNavigator {
    override fun invoke(): AppNavigator {
        return AppComponent2.getInstance().router
    }
}
