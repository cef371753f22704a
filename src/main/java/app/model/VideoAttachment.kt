/*
 * Reads video metadata from either capitalized or lowercase keys, choosing the spelling by whether
 * VideoId is present, and keeps only the video URL.
 */
package app.model

import json.JsonUtils
import com.google.gson.JsonObject

class VideoAttachment : Artifact() {
    var videoUrl: String? = null

    override fun applyMeta(jsonObject: JsonObject) {
        if (jsonObject.has("VideoId") || jsonObject.has("videoId")) {
            // When both spellings are present, the capitalized keys win.
            val prefix = if (jsonObject.has("VideoId")) "V" else "v"
            JsonUtils.readValue(jsonObject, prefix + "ideoMetaType")
            JsonUtils.readString(jsonObject, prefix + "ideoId")
            videoUrl = JsonUtils.readString(jsonObject, prefix + "ideoUrl")
        }
    }
}
