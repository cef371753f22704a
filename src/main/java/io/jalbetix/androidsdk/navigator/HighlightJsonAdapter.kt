/*
 * Reads and writes Highlight as a JSON object holding a string id and a list of Rect. fromJson
 * gathers fields into nullable locals while skipping unknown names, and builds the Highlight only
 * after the whole object is read, so field order in the JSON does not matter. toJson writes id,
 * then rects.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HighlightJsonAdapter(
    moshi: Moshi) : JsonAdapter<Highlight>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "rects")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val listOfRectAdapter: JsonAdapter<List<Rect>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Rect::class.java), emptySet(), "rects")

    override fun fromJson(reader: JsonReader): Highlight {
        var id: String? = null
        var rects: List<Rect>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required field fails here with unexpectedNull, which
                // is separate from the field being absent.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> rects = listOfRectAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rects", "rects", reader)
            }
        }
        reader.endObject()

        // A field that never appeared is still null and fails with missingProperty; for a repeated
        // key, the last value read wins.
        return Highlight(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            rects = rects ?: throw Util.missingProperty("rects", "rects", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Highlight?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("rects")
        listOfRectAdapter.toJson(writer, value_.rects)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Highlight)"
    }
}
