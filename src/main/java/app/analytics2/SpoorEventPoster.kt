/*
 * Builds one page-view event from the screen name and detail plus the ApiClient's spoorId and
 * deviceId. It serializes the event with the client's Gson and enqueues a JSON POST on the
 * client's OkHttp client, with HttpCallback handling the reply.
 */
package app.analytics2

import app.listeners.SpoorEventFactory
import app.network2.ApiClient
import app.network2.HttpCallback
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import java.util.concurrent.Callable

class SpoorEventPoster(val screen: String, val detail: String?) : Callable<Unit> {

    override fun call() {
        val client = ApiClient.getInstance()
            ?: throw RuntimeException("Spoor is not initialized")

        // A missing ApiClient throws to the caller, while a missing spoorId is caught below and
        // only logged.
        try {
            val id = client.spoorId
                ?: throw RuntimeException("Spoor id is not set")

            val event = SpoorEventFactory.createPageViewEvent(screen, detail, id, client.deviceId)

            val request = Request.Builder()
                .url("https://events-api.example/ingest")

                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")

                .post(client.gson.toJson(event).toRequestBody(null))

                .build()

            client.httpClient.newCall(request).enqueue(HttpCallback())
        } catch (e: RuntimeException) {
            Timber.e(e)
        }
    }
}
