/*
 * Reads and writes Localized as a JSON object with one required "entries" field, and hands the map
 * itself to a Moshi map adapter. fromJson scans the object's names, fills entries, skips anything
 * else, then builds the value; toJson writes the same single field back.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocalizedJsonAdapter(moshi: Moshi) : JsonAdapter<Localized>() {
    /**
     * selectName matches names against this list, giving 0 for "entries" and -1 for any other
     * name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("entries")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                String::class.java
            ),
            emptySet(),
            "entries"
        )

    override fun fromJson(reader: JsonReader): Localized {
        var entries: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws here; if the key repeats, the last map read is kept.
                0 -> entries =
                    mapOfStringStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("entries", "entries", reader)
                -1 -> {
                    // Unknown fields are ignored, so {"entries":{},"x":1} still parses.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without "entries", such as {}, fails here.
        return Localized(
            entries = entries ?: throw Util.missingProperty("entries", "entries", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Localized?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("entries")
        mapOfStringStringAdapter.toJson(writer, value_.entries)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Localized)"
}
