/*
 * Looks up navBarController from the AppComponent2 singleton on every call.
 */
package com.evsanor.pressreader.android.oem

import app.di2.AppComponent2

object MainInstanceProvider : () -> Any? {
    override fun invoke(): Any? {
        return AppComponent2.getInstance().navBarController
    }
}
