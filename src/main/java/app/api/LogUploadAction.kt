/*
 * Adapts a response callback into an upload step: it ignores the incoming JSON and uploads the log
 * file with the stored token, throwing when that token is empty or expired.
 */
package app.api

import com.google.gson.JsonElement
import io.reactivex.Single
import java.io.File

class LogUploadAction(private val uploader: LogUploader, private val logFile: File) :
    (JsonElement) -> Single<String> {
    override fun invoke(it: JsonElement): Single<String> {
        if (uploader.isTokenValid())
            return uploader.upload(LogUploader.accessToken, logFile)
        else throw Exception("Cannot get access token to upload logs")

    }

}
