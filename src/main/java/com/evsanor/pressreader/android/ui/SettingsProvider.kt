/*
 * Returns dalraVan from the AppComponent2 singleton, looked up again on each call.
 */
package com.evsanor.pressreader.android.ui

import app.di2.AppComponent2

object SettingsProvider : () -> Any? {
    override fun invoke() = AppComponent2.getInstance().dalraVan
}
