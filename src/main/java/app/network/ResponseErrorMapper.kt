/*
 * Turns a JSON error payload into an exception chosen by its StatusText field.
 */
package app.network

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException

class ResponseErrorMapper {

    fun toException(data: JsonElement): Exception {
        val dataObject = data.asJsonObject
        // A payload without StatusText becomes a RuntimeException carrying the whole JSON text.
        if (dataObject["StatusText"] == null) {
            return RuntimeException(data.toString())
        }
        val statusText: String? = dataObject["StatusText"].asString
        // The three purchase-related statuses map to IssueBuyingRequiredException; any other text
        // becomes the message of a RuntimeException.
        return when (statusText) {
            "SubscriptionRequired",
            "IssueBuyingRequired",
            "SubscriptionNotValid" -> IssueBuyingRequiredException()
            else -> RuntimeException(statusText)
        }
    }
}
