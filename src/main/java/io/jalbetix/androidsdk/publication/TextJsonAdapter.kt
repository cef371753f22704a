/*
 * Converts Text to and from a JSON object with the keys before, after and highlight, all handled
 * by one shared nullable string adapter. fromJson records which keys appeared in a bit mask. When
 * all three appear it calls the plain constructor; otherwise it calls Text's default-argument
 * constructor through reflection, passing the mask. toJson writes the three keys in a fixed order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class TextJsonAdapter(moshi: Moshi) : JsonAdapter<Text>() {
    /**
     * Holds the reflective constructor, filled by the first fromJson call that misses a key;
     * volatile so that once it is written, other threads see it.
     */
    @Volatile
    private var constructorRef: Constructor<Text>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("before", "after", "highlight")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "before")

    override fun fromJson(reader: JsonReader): Text {
        var before: String? = null
        var after: String? = null
        var highlight: String? = null
        // A cleared bit marks a property read from JSON; bits left set use Text's default values
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unmatched keys are skipped together with their values, so extra fields do
                    // not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    before = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so Text receives null instead of
                    // its default for before.
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    after = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    highlight = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
            }
        }
        reader.endObject()
        // All three properties present
        if (mask0 == -8) {
            // -8 is -1 with bits 0x1, 0x2 and 0x4 cleared.
            return Text(before, after, highlight)
        }
        val localConstructor: Constructor<Text> = this.constructorRef
            ?: Text::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For example, reading only before gives mask0 = -1 & ~1 = -2, so after and highlight keep
        // their defaults; the trailing null fills the marker parameter.
        return localConstructor.newInstance(before, after, highlight, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Text?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("before")
        // The string adapter accepts null, and whether a null key is written depends on the
        // writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.before)
        writer.name("after")
        nullableStringAdapter.toJson(writer, value.after)
        writer.name("highlight")
        nullableStringAdapter.toJson(writer, value.highlight)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Text)"
    }
}
