/*
 * Converts ProcessedResource objects to and from JSON objects with two required keys, href and
 * textLength. fromJson reads values into nullable locals and throws at once if either key holds a
 * JSON null. After the object closes, it also throws if either key never appeared. toJson writes
 * both keys, and any unknown keys in the input are skipped.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProcessedResourceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProcessedResource>() {
    private val options: JsonReader.Options = JsonReader.Options.of("href", "textLength")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "href")

    /**
     * The adapter is looked up for the primitive int type, but fromJson still checks its typed
     * result for null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "textLength")

    override fun fromJson(reader: JsonReader): ProcessedResource {
        reader.beginObject()
        var href: String? = null
        var textLength: Int? = null
        while (reader.hasNext()) {
            // Indices follow options: 0 is href, 1 is textLength, and -1 is any other name, whose
            // name and value are skipped.
            when (reader.selectName(options)) {
                0 -> href = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("href", "href", reader)
                1 -> {
                    val textLength0 = intAdapter.fromJson(reader)
                    if (textLength0 == null) {
                        throw Util.unexpectedNull("textLength", "textLength", reader)
                    } else {
                        textLength = textLength0
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared raises missingProperty here. For example, {"href":"a"} fails
        // on textLength, while {"href":"a","textLength":5,"x":1} builds ProcessedResource("a", 5).
        return ProcessedResource(
                href = href ?: throw Util.missingProperty("href", "href", reader),
                textLength = textLength ?: throw Util.missingProperty("textLength", "textLength",
                        reader)
        )
    }

    /**
     * Both properties are non-null, so href and then textLength are always written as values,
     * never as nulls.
     */
    override fun toJson(writer: JsonWriter, value_: ProcessedResource?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("href")
        stringAdapter.toJson(writer, value_.href)
        writer.name("textLength")
        intAdapter.toJson(writer, value_.textLength)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ProcessedResource").append(')')
    }
}
