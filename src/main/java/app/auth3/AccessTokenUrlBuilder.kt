/*
 * Takes the URL string at params.url in a JSON object and returns it with the given token added as
 * an accessToken query parameter.
 */
package app.auth3

import android.net.Uri
import com.google.gson.JsonObject

class AccessTokenUrlBuilder : (JsonObject, String) -> String {
    override fun invoke(jsonObject: JsonObject, token: String): String {
        // If params or url is absent, the chained call on a null value throws instead of returning
        // a URL.
        val params = jsonObject.getAsJsonObject("params")
        val url = params.get("url").asString

        val uriBuilder = Uri.parse(url).buildUpon()
        val resolvedUri = uriBuilder
            .appendQueryParameter("accessToken", token)
            .build()

        return resolvedUri.toString()
    }

    companion object {
        val instance = AccessTokenUrlBuilder()
    }
}
