/*
 * Posts ping data to a fixed base URL over the supplied OkHttp client. send picks the body format
 * from the endpoint, serializes pingData with a lazily built Gson, runs the call synchronously and
 * prints any IOException, including non-success responses, instead of throwing it.
 */
package app.http

import app.json.withDefaultAdapters
import com.google.gson.GsonBuilder
import com.galrerel.compass.core.model.PingData
import com.galrerel.compass.core.model.multimedia.MultimediaPingDataSerializer
import java.io.IOException
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class PingClient(
    private val httpClient: OkHttpClient,
) {
    private val baseUrl = "https://events.newsroom.bi"

    /**
     * Built on first use in send; registers MultimediaPingDataSerializer for a_2, then the
     * adapters from withDefaultAdapters.
     */
    private val gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(
                com.galrerel.compass.core.model.multimedia.a_2::class.java,
                MultimediaPingDataSerializer()
            ).withDefaultAdapters()
            .create()
    }

    init {
        // Parsed eagerly; the result is not kept.
        ContentType.TEXT.type.toMediaType()
    }

    /**
     * Sends the ping as a POST request: form data for [Endpoint.INGEST], JSON otherwise.
     */
    fun send(
        path: Endpoint,
        pingData: PingData
    ) {
        try {
            val contentType = if (path == Endpoint.INGEST) ContentType.FORM_DATA else ContentType.JSON
            val requestBuilder = Request.Builder()
                .url("$baseUrl/${path.path}")

            if (contentType == ContentType.FORM_DATA) {
                // asJsonObject throws IllegalStateException, which the catch does not handle, if
                // pingData does not serialize to a JSON object.
                val jsonObject = gson.toJsonTree(pingData).asJsonObject
                val formBody = FormBody.Builder()
                // Primitives go in unquoted and anything nested as JSON text:
                // {"id":"x","n":2,"tags":["a"]} becomes id=x, n=2, tags=["a"].
                jsonObject.entrySet().forEach { entry ->
                    formBody.add(
                        entry.key,
                        if (entry.value.isJsonPrimitive) entry.value.asString else entry.value.toString()
                    )
                }
                requestBuilder.post(formBody.build())
            } else {
                val jsonBody = gson.toJson(pingData)
                // toMediaTypeOrNull returns null for an unparseable type, leaving the body without
                // a content type.
                requestBuilder.post(jsonBody.toRequestBody(ContentType.JSON.type.toMediaTypeOrNull()))
            }

            val request = requestBuilder.build()

            // execute blocks until the response arrives, so send must run off the main thread; use
            // closes the response.
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Unexpected code $response")
                println(response.body!!.string())
            }
        } catch (e: IOException) {
            println(e.toString())
        }
    }
}
