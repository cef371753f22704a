/*
 * Reads and writes SelectedHighlightInfo as a JSON object with the keys touchPoint and highlights.
 * It hands the Rect and the list of Highlight values to adapters it gets from Moshi when it is
 * constructed. fromJson accepts the keys in any order and builds the object only after the closing
 * brace. toJson always writes touchPoint first.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SelectedHighlightInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SelectedHighlightInfo>() {
    /**
     * The index order here must match the when branches in fromJson: touchPoint is 0, highlights
     * is 1, and any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("touchPoint", "highlights")

    /**
     * The third argument is the field name that Moshi puts in its error messages if adapter lookup
     * fails.
     */
    private val rectAdapter: JsonAdapter<Rect> = moshi.adapter(Rect::class.java, emptySet(), "touchPoint")

    private val listOfHighlightAdapter: JsonAdapter<List<Highlight>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Highlight::class.java
        ),
        emptySet(),
        "highlights"
    )

    override fun toString(): String = "GeneratedJsonAdapter(SelectedHighlightInfo)"

    override fun fromJson(reader: JsonReader): SelectedHighlightInfo {
        reader.beginObject()
        var touchPoint: Rect? = null
        var highlights: List<Highlight>? = null
        // A repeated key overwrites the earlier value, so the last one wins. For
        // {"touchPoint":{...},"x":1,"highlights":[]}, the selector returns 0, then -1, then 1.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here, while the object is still being read. An
                    // absent key is caught only after the loop.
                    touchPoint = rectAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "touchPoint", "touchPoint", reader
                    )
                }
                1 -> {
                    highlights = listOfHighlightAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "highlights", "highlights", reader
                    )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both checks run after endObject, so a missing key is reported only once the whole object
        // has been consumed.
        return SelectedHighlightInfo(
            touchPoint = touchPoint ?: throw Util.missingProperty("touchPoint", "touchPoint", reader),
            highlights = highlights ?: throw Util.missingProperty("highlights", "highlights", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SelectedHighlightInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("touchPoint")
        rectAdapter.toJson(writer, value_.touchPoint)
        writer.name("highlights")
        listOfHighlightAdapter.toJson(writer, value_.highlights)
        writer.endObject()
    }
}
