package app.api

import com.google.gson.JsonElement
import wt.u_2
import java.io.File

class LogUploadAction(private val uploader: LogUploader, private val logFile: File) :
    (JsonElement) -> u_2<String> {
    override fun invoke(it: JsonElement): u_2<String> {
        // The incoming JSON is ignored; validity rests only on the token stored in LogUploader.
        if (uploader.isTokenValid())
            return uploader.upload(LogUploader.accessToken, logFile)
        else throw Exception("Cannot get access token to upload logs")

    }

}
