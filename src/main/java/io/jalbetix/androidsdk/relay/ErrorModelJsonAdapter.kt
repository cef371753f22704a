/*
 * Converts ErrorModel to and from a JSON object with the keys isError, message and stack, all of
 * them required. fromJson stores each value as it meets the key and builds ErrorModel only after
 * the object closes, so it needs no default mask or reflective constructor. toJson writes the
 * three keys in a fixed order and rejects a null value.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ErrorModelJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorModel>() {
    val options: JsonReader.Options = JsonReader.Options.of("isError", "message", "stack")

    val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isError")
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "message")

    override fun fromJson(reader: JsonReader): ErrorModel {
        var isError: Boolean? = null
        var message: String? = null
        var stack: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unmatched keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }

                // A key present with a JSON null throws here through unexpectedNull; a repeated
                // key overwrites the earlier value.
                0 -> isError = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isError", "isError", reader)

                1 -> message = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("message", "message", reader)

                2 -> stack = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("stack", "stack", reader)
            }
        }
        reader.endObject()
        // A key that never appeared leaves its variable null and fails here with missingProperty;
        // for example, an object holding only isError and message throws for stack.
        return ErrorModel(
            isError = isError ?: throw Util.missingProperty("isError", "isError", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
            stack = stack ?: throw Util.missingProperty("stack", "stack", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ErrorModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isError")
        booleanAdapter.toJson(writer, value.isError)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("stack")
        stringAdapter.toJson(writer, value.stack)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ErrorModel)"
    }
}
