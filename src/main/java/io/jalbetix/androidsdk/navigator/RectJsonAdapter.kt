/*
 * Converts Rect to and from a JSON object with four double keys: x, y, width and height. Parsing
 * loops over the keys and sends known ones through one shared Double adapter into nullable locals,
 * skipping the rest. Rect is built after the object closes, and only if all four keys arrived.
 * Writing emits the keys in that same order. This order differs from Position's, which lists y and
 * height before x and width.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Rect>() {

    /**
     * The branch indexes in fromJson follow this list: x=0, y=1, width=2, height=3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width", "height")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "x")

    override fun fromJson(reader: JsonReader): Rect {
        var x: Double? = null
        var y: Double? = null
        var width: Double? = null
        var height: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: {"x":10.5,"y":20,"width":100,"height":40} gives Rect(x=10.5, y=20.0,
            // width=100.0, height=40.0), because integer JSON numbers are read as doubles.
            when (reader.selectName(options)) {
                0 -> {
                    x = doubleAdapter.fromJson(reader)
                    // A JSON null for x throws immediately instead of counting as a missing key.
                    if (x == null) throw Util.unexpectedNull("x", "x", reader)
                }
                1 -> {
                    y = doubleAdapter.fromJson(reader)
                    if (y == null) throw Util.unexpectedNull("y", "y", reader)
                }
                2 -> {
                    width = doubleAdapter.fromJson(reader)
                    if (width == null) throw Util.unexpectedNull("width", "width", reader)
                }
                3 -> {
                    height = doubleAdapter.fromJson(reader)
                    if (height == null) throw Util.unexpectedNull("height", "height", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fields are checked in constructor order, so the error names the first absent one.
        return Rect(
            x = x ?: throw Util.missingProperty("x", "x", reader),
            y = y ?: throw Util.missingProperty("y", "y", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: Rect?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        doubleAdapter.toJson(writer, value_.x)
        writer.name("y")
        doubleAdapter.toJson(writer, value_.y)
        writer.name("width")
        doubleAdapter.toJson(writer, value_.width)
        writer.name("height")
        doubleAdapter.toJson(writer, value_.height)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"Rect"})"
}
