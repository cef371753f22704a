/*
 * Requests a license for one content id by posting a JSON body with the device key to the
 * content's license path under the given service url. The response comes back as a Single.
 */
package app.books.api

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Single

class LicenseFetcher(private val owner: BooksApiContext, private val contentId: String) :
    (String) -> Single<JsonElement> {
    override fun invoke(url: String): Single<JsonElement> = when {
        // An empty url fails at once instead of sending a request.
        url.isEmpty() -> Single.error(Exception("Book service url is empty"))
        else -> ApiRequest(url, owner.serviceManager.getDefault(), "v1/content/$contentId/license")
            .also {
                it.requestBody = JsonObject().also { body ->
                    body.addProperty("deviceKey", owner.generalInfo.idHash.toString())
                }.toString()
            }
            .post()
    }
}
