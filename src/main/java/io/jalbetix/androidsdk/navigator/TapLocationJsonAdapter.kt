/*
 * Converts TapLocation to and from a JSON object with numeric keys x and y. One Double adapter
 * from Moshi handles both coordinates. fromJson accepts any key order and skips unknown keys, but
 * both coordinates must be present and non-null. toJson writes x then y.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TapLocationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TapLocation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("x", "y")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "x")

    override fun toString(): String = "GeneratedJsonAdapter(TapLocation)"

    override fun fromJson(reader: JsonReader): TapLocation {
        reader.beginObject()
        var x: Double? = null
        var y: Double? = null
        // For {"y":2.5,"x":1,"z":0}, the selector returns 1, 0, -1, giving TapLocation(1.0, 2.5)
        // with the z pair skipped.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    x = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "x", "x", reader
                    )
                }
                1 -> {
                    y = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "y", "y", reader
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
        // Absence is caught here, after the object is closed. For example, {"x":1} fails with a
        // missing-property error naming y.
        return TapLocation(
            x = x?.toDouble() ?: throw Util.missingProperty("x", "x", reader),
            y = y?.toDouble() ?: throw Util.missingProperty("y", "y", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TapLocation?) {
        // Null input throws instead of writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        doubleAdapter.toJson(writer, value_.x)
        writer.name("y")
        doubleAdapter.toJson(writer, value_.y)
        writer.endObject()
    }
}
