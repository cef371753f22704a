/*
 * Converts PageLabelInfo to and from a JSON object with the keys type, location, label,
 * spineItemIndex and position. Reading walks the object one key at a time and sends each known key
 * to a per-field adapter that Moshi supplies at construction. The object is built only after the
 * closing brace has been consumed, and only if all five fields arrived. Writing emits the same
 * five keys in the same fixed order, so its output reads back through fromJson.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PageLabelInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PageLabelInfo>() {

    /**
     * selectName returns the index of a matching key in this list, or -1 for any other key. The
     * when branches in fromJson match on these positions, so reordering the list means renumbering
     * them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "location", "label", "spineItemIndex", "position")

    /**
     * The third argument is only the field name that Moshi puts into error messages from this
     * adapter.
     */
    private val pageLabelLocationTypeAdapter: JsonAdapter<PageLabelLocationType> = moshi.adapter(PageLabelLocationType::class.java, emptySet(), "type")

    /**
     * Shared by location and label, although its errors are labelled with the name location.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "location")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "spineItemIndex")

    /**
     * Moshi resolves this to PositionJsonAdapter through the JsonClass annotation on Position.
     */
    private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java, emptySet(), "position")

    override fun fromJson(reader: JsonReader): PageLabelInfo {
        var type: PageLabelLocationType? = null
        var location: String? = null
        var label: String? = null
        var spineItemIndex: Int? = null
        var position: Position? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys fall to -1 and are skipped with their values. A repeated key overwrites
            // the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> {
                    type = pageLabelLocationTypeAdapter.fromJson(reader)
                    // A key that is present with a JSON null value fails here with unexpectedNull,
                    // which is separate from the missingProperty error raised later for a key that
                    // never appears.
                    if (type == null) throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    location = stringAdapter.fromJson(reader)
                    if (location == null) throw Util.unexpectedNull("location", "location", reader)
                }
                2 -> {
                    label = stringAdapter.fromJson(reader)
                    if (label == null) throw Util.unexpectedNull("label", "label", reader)
                }
                3 -> {
                    spineItemIndex = intAdapter.fromJson(reader)
                    if (spineItemIndex == null) throw Util.unexpectedNull("spineItemIndex", "spineItemIndex", reader)
                }
                4 -> {
                    position = positionAdapter.fromJson(reader)
                    if (position == null) throw Util.unexpectedNull("position", "position", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each absent field raises missingProperty, checked in constructor order. For example, if
        // both label and position are missing, the error names label.
        return PageLabelInfo(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            location = location ?: throw Util.missingProperty("location", "location", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader),
            spineItemIndex = spineItemIndex ?: throw Util.missingProperty("spineItemIndex", "spineItemIndex", reader),
            position = position ?: throw Util.missingProperty("position", "position", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PageLabelInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in options order, each through the same adapter that fromJson uses for
        // that field.
        writer.beginObject()
        writer.name("type")
        pageLabelLocationTypeAdapter.toJson(writer, value_.type)
        writer.name("location")
        stringAdapter.toJson(writer, value_.location)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.name("spineItemIndex")
        intAdapter.toJson(writer, value_.spineItemIndex)
        writer.name("position")
        positionAdapter.toJson(writer, value_.position)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"PageLabelInfo"})"
}
