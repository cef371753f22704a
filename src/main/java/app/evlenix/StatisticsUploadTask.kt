/*
 * Posts one ReadingSession as JSON on a TaskExecutor thread. run stamps the session with the local
 * time and offset, builds the body from its records plus ReadingSession's shared device, os,
 * application and session JSON, then picks a service, fetches its auth token and builds the URL. A
 * missing service, token or URL ends the run without sending, and I/O failures are only logged.
 */
package app.evlenix

import android.net.Uri
import android.text.TextUtils
import app.di2.AppComponent2
import app.download2.OfflineResourceType
import logging.Logger
import app.reading.ReadingSession
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.TaskExecutor
import com.evsanor.pressreader.android.core.net.AuthService
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.util.Calendar
import java.util.concurrent.TimeUnit

class StatisticsUploadTask(
    val uploader: StatisticsSubmitter,
    val entity: ReadingSession
) : TaskExecutor.Task() {

    override fun run() {
        if (entity.isComplete) {
            val entity = this.entity
            val cal = Calendar.getInstance()
            val timezone = cal.timeZone
            // The DST offset in effect now is added to the raw offset.
            var millis = timezone.rawOffset
            millis += cal.get(Calendar.DST_OFFSET)
            // For UTC+1 with one hour of DST in effect, 3,600,000 + 3,600,000 ms gives 120
            // minutes.
            val minutes = TimeUnit.MINUTES.convert(millis.toLong(), TimeUnit.MILLISECONDS)

            // The sign is flipped, so that example stores "-120"; both stamps are written into the
            // session object itself before being copied into the body.
            entity.subtitle = (-minutes).toString()
            entity.title = entity.dateFormat.format(System.currentTimeMillis())
            val connectionFactory = uploader.connectionFactory
            val type = entity.sessionType
            val recordsJson = JsonArray()
            entity.records.forEach {
                recordsJson.add(it.toJson())
            }
            val bodyJson = JsonObject()

            bodyJson.addProperty("userCurrentTime", entity.title)
            bodyJson.addProperty("userTimeOffset", entity.subtitle)
            bodyJson.addProperty("view", entity.sessionId)
            // A sessionId of "Book" puts the records under "events"; any other value puts them
            // under "frames".
            if (entity.sessionId == "Book") {
                bodyJson.add("events", recordsJson)
            } else {
                bodyJson.add("frames", recordsJson)
            }
            bodyJson.add("device", ReadingSession.headerJson)
            bodyJson.add("os", ReadingSession.detailJson)
            bodyJson.add("application", ReadingSession.summaryJson)
            bodyJson.add("session", ReadingSession.footerJson)
            val body = bodyJson.toString()

            if (!TextUtils.isEmpty(body)) {
                val becService = AppComponent2.getInstance().serviceManager
                val count = becService.count()
                var service: Service? = null

                if (count != 0) {
                    // With no services registered, service stays null and nothing is sent; in app
                    // mode the first registered service is used, otherwise the one named by
                    // generalInfo.serviceName.
                    if (becService.appConfiguration.appMode.isEnabled) {
                        service = becService.servicesById.values.first()
                    } else {
                        service = becService.getByName(becService.generalInfo.serviceName)
                    }
                }

                var authToken: String? = null
                try {
                    authToken = service?.let { AuthService.getAuthToken(it) }
                } catch (e: AuthService.TokenRetrievalException) {
                    Logger.instance.d(e)
                }

                if (!TextUtils.isEmpty(authToken)) {
                    var url: String?
                    if (type == 4) {
                        // Session type 4 posts to the book events resource: for a prefix P the URL
                        // becomes P + "v1/collect/batch/?accessToken=" + the URL-encoded token; an
                        // empty prefix gives no URL.
                        val prefix = OfflineResourceType.bookEventsResource.peekEntry()
                        if (TextUtils.isEmpty(prefix)) {
                            url = null
                        } else {
                            val formatString = "%s/?accessToken=%s"
                            val endPoint = "v1/collect/batch"
                            url =
                                prefix + java.lang.String.format(formatString, endPoint, Uri.encode(authToken))
                        }
                    } else {
                        // Other types get their URL from the online view resource for the
                        // "ReadArticles/Add" path; the !! holds because the token was checked
                        // non-empty above.
                        url = OfflineResourceType.onlineViewResource.buildAccessUrl(
                            service,
                            authToken!!, "ReadArticles/Add"
                        )
                    }

                    if (!TextUtils.isEmpty(url)) {
                        var connection: HttpURLConnection? = null
                        try {
                            connection = connectionFactory.openPostConnection(url!!)
                            val os = connection!!.outputStream
                            val writer = OutputStreamWriter(os, "UTF-8")
                            // use closes the writer and the stream, so the whole body is flushed
                            // before the response is requested.
                            writer.use { it.write(body) }
                            // Reading the response code sends the request and waits for the reply;
                            // the value itself is not checked.
                            val response = connection.responseCode
                        } catch (e: IOException) {
                            Logger.instance.d(e)
                        } finally {
                            if (connection != null) {
                                connection.disconnect()
                            }
                        }
                    }
                }
            }
        }
    }
}
