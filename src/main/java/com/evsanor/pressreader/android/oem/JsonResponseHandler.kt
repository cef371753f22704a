/*
 * Turns any JSON response into an ErrorState on the splash view model, ignoring its contents.
 */
package com.evsanor.pressreader.android.oem

import com.google.gson.JsonElement

class JsonResponseHandler(private val viewModel: SplashViewModel) : (JsonElement) -> Unit {
    override fun invoke(element: JsonElement) {
        viewModel.loginState.setValue(LoginState.ErrorState())
    }
}
