/*
 * Turns a JSON array of recently read entries into RecentlyReadDto objects, in array order. Input
 * that is null or is not an array yields an empty list.
 */
package app.api

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.catalog.data.model.RecentlyReadDto
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Parses the recently read list; entries that fail to parse are logged and skipped.
 */
object RecentlyReadParser : Function1<JsonElement?, List<RecentlyReadDto>> {
    override fun invoke(jsonElement: JsonElement?): List<RecentlyReadDto> {
        val items = mutableListOf<RecentlyReadDto>()
        if (jsonElement != null && jsonElement.isJsonArray) {
            // One formatter serves the whole array. Dashes are stripped from each date string
            // before parsing, so dashed and undashed values both parse as yyyyMMdd.
            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
            val jsonArray = jsonElement.asJsonArray
            jsonArray?.forEach {
                // An element that is not an object throws here, outside the try, and that ends the
                // whole parse instead of skipping one entry.
                val jsonObject = it.asJsonObject
                try {
                    val cid = jsonObject.getAsJsonPrimitive("cid").asString
                    // A JSON null for w, h or d gives a null field. An absent key makes the lookup
                    // return null, so the isJsonNull call throws and the entry is dropped.
                    val width = if (jsonObject["w"].isJsonNull) null else jsonObject.getAsJsonPrimitive(
                        "w"
                    ).asInt
                    val height = if (jsonObject["h"].isJsonNull) null else jsonObject.getAsJsonPrimitive(
                        "h"
                    ).asInt
                    val readDate = if (jsonObject["d"].isJsonNull) null else dateFormat.parse(
                        jsonObject
                            .getAsJsonPrimitive("d").asString.replace("-", "")
                    )
                    val recentDto = RecentlyReadDto(cid, readDate, width, height)
                    items.add(recentDto)
                } catch (e: Throwable) {
                    val log = timber.log.Timber.Forest
                    log.tag("CatalogService")
                    log.e(e)
                }
            }
        }
        return items
    }
}
