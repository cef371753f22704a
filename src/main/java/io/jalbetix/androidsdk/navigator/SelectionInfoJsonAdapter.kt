/*
 * Converts SelectionInfo to and from a JSON object with five required keys: content, rects, start,
 * end and highlights. Each value goes through a Moshi adapter created once per instance. A single
 * Locator adapter serves both start and end. fromJson fills nullable locals in whatever order keys
 * arrive, then checks that all are present. toJson writes the keys in a fixed order.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.jalbetix.androidsdk.publication.Locator

class SelectionInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SelectionInfo>() {
    /**
     * Indices 0 to 4 follow this list and must match the when branches in fromJson. Reordering the
     * list without the branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "content",
        "rects",
        "start",
        "end",
        "highlights"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "content")

    private val listOfRectAdapter: JsonAdapter<List<Rect>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Rect::class.java
        ),
        emptySet(),
        "rects"
    )

    /**
     * This one adapter decodes both start and end. The "start" label only affects Moshi's lookup
     * error text.
     */
    private val locatorAdapter: JsonAdapter<Locator> = moshi.adapter(Locator::class.java, emptySet(),
        "start")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ),
        emptySet(),
        "highlights"
    )

    override fun toString(): String = "GeneratedJsonAdapter(SelectionInfo)"

    /**
     * The SelectionInfo is built only after the object closes, so all five keys must appear. Extra
     * keys are tolerated.
     */
    override fun fromJson(reader: JsonReader): SelectionInfo {
        reader.beginObject()
        var content: String? = null
        var rects: List<Rect>? = null
        var start: Locator? = null
        var end: Locator? = null
        var highlights: List<String>? = null
        while (reader.hasNext()) {
            // For {"end":{...},"content":"a","foo":true}, the selector returns 3, 0, -1. If a key
            // repeats, its last value is kept.
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present but holds null throws here, before the rest of the
                    // object is read.
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "content", "content", reader
                    )
                }
                1 -> {
                    rects = listOfRectAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "rects", "rects", reader
                    )
                }
                2 -> {
                    start = locatorAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "start", "start", reader
                    )
                }
                3 -> {
                    end = locatorAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "end", "end", reader
                    )
                }
                4 -> {
                    highlights = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "highlights", "highlights", reader
                    )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the whole value after the unknown name, including any nested arrays or
                    // objects, so the next hasNext lands on a key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in this order. If both content and rects are absent, the error
        // names content.
        val result = SelectionInfo(
            content = content ?: throw Util.missingProperty("content", "content", reader),
            rects = rects ?: throw Util.missingProperty("rects", "rects", reader),
            start = start ?: throw Util.missingProperty("start", "start", reader),
            end = end ?: throw Util.missingProperty("end", "end", reader),
            highlights = highlights ?: throw Util.missingProperty("highlights", "highlights", reader)
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: SelectionInfo?) {
        // Null is rejected rather than written as JSON null. Output that may be null needs this
        // adapter wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("rects")
        listOfRectAdapter.toJson(writer, value_.rects)
        writer.name("start")
        locatorAdapter.toJson(writer, value_.start)
        writer.name("end")
        locatorAdapter.toJson(writer, value_.end)
        writer.name("highlights")
        listOfStringAdapter.toJson(writer, value_.highlights)
        writer.endObject()
    }
}
