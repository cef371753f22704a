/*
 * Converts between JSON objects and the two LocalizedString forms, using the empty key to mark an
 * unkeyed value.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson
import org.json.JSONObject

class LocalizedStringAdapter {
    @FromJson
    fun fromJson(input: JsonReader): LocalizedString {
        @Suppress("UNCHECKED_CAST")
        val v = input.readJsonValue() as Map<String, String>
        // If nonLocalized, instead of localized map
        return if (v.containsKey("")) {
            // {"": "Title"} becomes NonLocalized; a JSON null under that key throws
            // IllegalStateException.
            NonLocalized(
                value = checkNotNull(v[""]) {
                    "Cannot parse Localized String as Map"
                },
            )
        } else {
            // Any other object keeps all of its entries, as with {"en":"Title","fr":"Titre"}, and
            // {} gives an empty map.
            Localized(entries = v)
        }
    }

    /**
     * Returns JSON text as a string, and NonLocalized is written back under the empty key.
     */
    @ToJson
    fun toJson(obj: LocalizedString): String {
        // Keys and values are quoted and escaped as JSON strings.
        return when (obj) {
            is Localized -> "{" + obj.entries.entries.joinToString(",") {
                "${JSONObject.quote(it.key)}:${JSONObject.quote(it.value)}"
            } + "}"

            is NonLocalized -> "{ \"\": ${JSONObject.quote(obj.value)}}"
        }
    }
}
