/*
 * Reads and writes `NewHighlightInfo` as a JSON object with four required keys. `fromJson`
 * collects each known key into a local nullable and skips unknown keys, then builds the object
 * only when all four were found. `toJson` always writes the four keys in the same order.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.jalbetix.androidsdk.publication.Locator

class NewHighlightInfoJsonAdapter(
        moshi: Moshi
) : JsonAdapter<NewHighlightInfo>() {
    /**
     * The index of each name in this list is the branch number used in `fromJson`'s `when`.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "startLocator",
            "endLocator", "color")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * This adapter is used for both `startLocator` and `endLocator`.
     */
    private val locatorAdapter: JsonAdapter<Locator> = moshi.adapter(Locator::class.java,
            emptySet(), "startLocator")

    override fun fromJson(reader: JsonReader): NewHighlightInfo {
        var id: String? = null
        var startLocator: Locator? = null
        var endLocator: Locator? = null
        var color: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears more than once, the last value overwrites the earlier ones.
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with `unexpectedNull`. An absent key is
                // reported later with `missingProperty`.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> startLocator = locatorAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "startLocator", "startLocator", reader)
                2 -> endLocator = locatorAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "endLocator", "endLocator", reader)
                3 -> color = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color",
                        "color", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each property still null here was never present in the object, so the object is
        // rejected.
        return NewHighlightInfo(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                startLocator = startLocator ?: throw Util.missingProperty("startLocator",
                        "startLocator", reader),
                endLocator = endLocator ?: throw Util.missingProperty("endLocator", "endLocator",
                        reader),
                color = color ?: throw Util.missingProperty("color", "color", reader)
        )
    }

    /**
     * Only non-null values are accepted, so callers writing a nullable value must use
     * `nullSafe()`.
     */
    override fun toJson(writer: JsonWriter, value_: NewHighlightInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("startLocator")
        locatorAdapter.toJson(writer, value_.startLocator)
        writer.name("endLocator")
        locatorAdapter.toJson(writer, value_.endLocator)
        writer.name("color")
        stringAdapter.toJson(writer, value_.color)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(NewHighlightInfo)"
    }
}
