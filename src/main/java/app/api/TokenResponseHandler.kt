/*
 * Stores access_token and expires_on from a token response into LogUploader's shared fields, which
 * isTokenValid then checks.
 */
package app.api

import com.google.gson.JsonElement

object TokenResponseHandler: (JsonElement) -> Unit {
    override fun invoke(response: JsonElement) {
        response.asJsonObject.let {
            LogUploader.accessToken = it["access_token"].asString
            LogUploader.tokenExpiresOn = it["expires_on"].asLong
        }
    }
}
