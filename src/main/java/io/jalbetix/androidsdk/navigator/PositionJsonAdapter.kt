/*
 * Reads and writes Position as a JSON object with four integer keys: y, height, x and width.
 * fromJson stores each known key in a nullable local through one shared Int adapter and skips any
 * other key. It constructs Position only after the object closes and every key has been found.
 * toJson writes the four keys back in that same order.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PositionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Position>() {

    /**
     * The branches below match on these indexes: y=0, height=1, x=2, width=3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("y", "height", "x", "width")

    /**
     * One Int adapter serves all four fields; the name y only labels its errors.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "y")

    override fun fromJson(reader: JsonReader): Position {
        var y: Int? = null
        var height: Int? = null
        var x: Int? = null
        var width: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: {"x":3,"y":1,"width":4,"height":2,"z":0} yields Position(y=1, height=2,
            // x=3, width=4). Key order in the input does not matter, and z is skipped.
            when (reader.selectName(options)) {
                0 -> {
                    y = intAdapter.fromJson(reader)
                    // A JSON null throws at once instead of leaving y unset and reporting it later
                    // as missing.
                    if (y == null) throw Util.unexpectedNull("y", "y", reader)
                }
                1 -> {
                    height = intAdapter.fromJson(reader)
                    if (height == null) throw Util.unexpectedNull("height", "height", reader)
                }
                2 -> {
                    x = intAdapter.fromJson(reader)
                    if (x == null) throw Util.unexpectedNull("x", "x", reader)
                }
                3 -> {
                    width = intAdapter.fromJson(reader)
                    if (width == null) throw Util.unexpectedNull("width", "width", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Runs after endObject, so the whole object has been consumed. Any key never seen raises
        // missingProperty; for example, input without width fails here.
        return Position(
            y = y ?: throw Util.missingProperty("y", "y", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
            x = x ?: throw Util.missingProperty("x", "x", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: Position?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("y")
        intAdapter.toJson(writer, value_.y)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("x")
        intAdapter.toJson(writer, value_.x)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"Position"})"
}
