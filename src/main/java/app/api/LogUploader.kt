/*
 * Uploads a log file as multipart form data; the access token and its expiry live in companion
 * fields shared by every instance, written by TokenResponseHandler and checked by isTokenValid.
 */
package app.api

import app.download2.OfflineResourceType
import multipart.MultipartUpload
import io.reactivex.Single
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URL

class LogUploader {

    /**
     * Runs synchronously on the calling thread; the returned Single only wraps the finished
     * result.
     */
    fun upload(accessToken: String, logFile: File) : Single<String> {
        var uploader: MultipartUpload? = null
        var locationHeader = ""
        try {
            val url = URL(String.format("%s/v1/upload", OfflineResourceType.uploadLogsResource.peekEntry()))
            val headers = hashMapOf<String,String>().apply {
                this["Authorization"] = accessToken
            }
            uploader = MultipartUpload(url, true, headers["Authorization"])
            uploader.addFilePart(logFile.name, logFile.name, FileInputStream(logFile), null, false)

            locationHeader = uploader.execute().getHeaderField("location") ?: ""
        } catch (e : Exception) {
            timber.log.Timber.e(e)
        } finally {
            uploader?.disconnect()
        }

        // Any failure above, including a missing location header, is logged and surfaces here as
        // one IOException thrown directly rather than as a Single error.
        if (locationHeader.isEmpty()) throw IOException("Error uploading file")

        return Single.just(locationHeader)
    }

    /**
     * tokenExpiresOn is in epoch seconds, so milliseconds are divided by 1000: an expiry of 1000
     * with the clock at 999500 ms gives 999 < 1000, which is valid.
     */
    fun isTokenValid() = accessToken.isNotEmpty() && tokenExpiresOn > System.currentTimeMillis() / 1000

    companion object {
        var accessToken = ""
        var tokenExpiresOn: Long = 0
    }

}
