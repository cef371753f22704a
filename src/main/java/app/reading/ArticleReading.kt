package app.reading

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * A reading event of an article list: the articles shown while the list stood still, each with
 * the share of its text that was shown and the share of the list it took.
 */
class ArticleReading : ReadingRecord() {
    val items = JsonArray()

    fun addItem(
        rootName: String?,
        textShare: Float,
        screenShare: Float,
        opened: Boolean,
        coverUrl: String?,
        thumbnailUrl: String?,
        rawJson: JsonElement?
    ) {
        items.add(JsonObject().apply {
            addProperty("id", rootName)
            addProperty("textShare", textShare)
            addProperty("screenShare", screenShare)
            addProperty("opened", opened)
            addProperty("coverUrl", coverUrl)
            addProperty("thumbnailUrl", thumbnailUrl)
            if (rawJson != null) add("article", rawJson)
        })
    }

    override fun toJson(): JsonObject = super.toJson().apply { add("articles", items) }
}
