/*
 * Maps a JSON array of catalog navigation nodes onto query parameters of the given Uri.Builder and
 * returns the built Uri. A Publication node ends the scan at once with an "order" path and its
 * cid. Other nodes add country or region, language, category or type parameters chosen by their
 * root name. Roots it does not recognize add nothing.
 */
package app.deeplink

import android.net.Uri
import com.google.gson.JsonElement

class CatalogQueryBuilder(private val builder: Uri.Builder) : Function1<JsonElement, Uri> {
    override fun invoke(jsonElement: JsonElement): Uri {
        // A non-array element adds nothing, so the builder is returned as it stands.
        if (jsonElement.isJsonArray) {
            for (element in jsonElement.asJsonArray) {
                val jo = element.asJsonObject
                val itemType = jo.get("itemType").asString
                // Returns at the first Publication, ignoring any later nodes.
                if ("Publication" == itemType) {
                    builder.path("order")
                    builder.appendQueryParameter("cid", jo.getAsJsonObject("item").get("cid").asString)
                    return builder.build()
                }
                when (jo.getAsJsonObject("root").get("name").asString) {
                    "Countries" -> {
                        val iso = jo.getAsJsonObject("item").get("iso")
                        // Countries without an iso code are passed by name as a region instead of
                        // as a country.
                        if (iso.isJsonNull) {
                            builder.appendQueryParameter("region", jo.getAsJsonObject("item").get("name").asString)
                        } else {
                            builder.appendQueryParameter("country", iso.asString)
                        }
                    }
                    "Languages" -> {
                        val language = jo.getAsJsonObject("item").get("iso").asString
                        builder.appendQueryParameter("language", language)
                    }
                    "BaseContentCatalog" -> {
                        val category = jo.getAsJsonObject("item").get("name").asString
                        builder.appendQueryParameter("category", category)
                    }
                    "PublicationTypes" -> {
                        // Anything other than "Newspapers" maps to "Magazines".
                        val type: String = if ("Newspapers" == jo.getAsJsonObject("item").get("name").asString) {
                            "Newspapers"
                        } else {
                            "Magazines"
                        }
                        builder.appendQueryParameter("type", type)
                    }
                }
            }
        }
        return builder.build()
    }
}
