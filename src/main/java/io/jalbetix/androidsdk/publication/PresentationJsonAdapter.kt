/*
 * Converts Presentation objects to and from JSON objects with seven optional keys, using Moshi.
 * The constructor gets one delegate adapter per value type from the given Moshi instance, and the
 * two boolean keys share one adapter. fromJson matches each key against a fixed options table,
 * keeps each value in a local nullable variable, and builds one Presentation once the object ends.
 * toJson writes every key in a fixed order. The order of the options table must match the indices
 * used in fromJson's branches.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PresentationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Presentation>() {
    /**
     * selectName returns the position of the key in this list, so "clippedval" is 0 and "layout"
     * is 6. Reordering the list means renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clippedval",
            "continuous", "fit", "orientation", "overflow", "spread", "layout")

    /**
     * The boxed Boolean type lets this adapter return null for a JSON null, and both clippedval
     * and continuous use it.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "clippedval")

    private val nullableFitAdapter: JsonAdapter<Fit?> = moshi.adapter(Fit::class.java,
            emptySet(), "fit")

    private val nullableOrientationAdapter: JsonAdapter<Orientation?> =
            moshi.adapter(Orientation::class.java, emptySet(), "orientation")

    private val nullableOverflowAdapter: JsonAdapter<Overflow?> =
            moshi.adapter(Overflow::class.java, emptySet(), "overflow")

    private val nullableSpreadAdapter: JsonAdapter<Spread?> = moshi.adapter(Spread::class.java,
            emptySet(), "spread")

    private val nullableLayoutAdapter: JsonAdapter<Layout?> = moshi.adapter(Layout::class.java,
            emptySet(), "layout")

    override fun fromJson(reader: JsonReader): Presentation {
        reader.beginObject()
        var clippedval: Boolean? = null
        var continuous: Boolean? = null
        var fit: Fit? = null
        var orientation: Orientation? = null
        var overflow: Overflow? = null
        var spread: Spread? = null
        var layout: Layout? = null
        while (reader.hasNext()) {
            // A key not in options gives -1, and the key and its value are skipped, so extra
            // fields do not fail the parse. A repeated key overwrites the earlier value, so two
            // "fit" entries keep the second.
            when (reader.selectName(options)) {
                0 -> clippedval = nullableBooleanAdapter.fromJson(reader)
                1 -> continuous = nullableBooleanAdapter.fromJson(reader)
                2 -> fit = nullableFitAdapter.fromJson(reader)
                3 -> orientation = nullableOrientationAdapter.fromJson(reader)
                4 -> overflow = nullableOverflowAdapter.fromJson(reader)
                5 -> spread = nullableSpreadAdapter.fromJson(reader)
                6 -> layout = nullableLayoutAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys absent from the input stay null, so an empty object {} yields a Presentation with
        // all seven properties null.
        return Presentation(
                clippedval = clippedval,
                continuous = continuous,
                fit = fit,
                orientation = orientation,
                overflow = overflow,
                spread = spread,
                layout = layout
        )
    }

    /**
     * Each key name is written even when its value is null. Whether those null entries reach the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Presentation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clippedval")
        nullableBooleanAdapter.toJson(writer, value_.clippedval)
        writer.name("continuous")
        nullableBooleanAdapter.toJson(writer, value_.continuous)
        writer.name("fit")
        nullableFitAdapter.toJson(writer, value_.fit)
        writer.name("orientation")
        nullableOrientationAdapter.toJson(writer, value_.orientation)
        writer.name("overflow")
        nullableOverflowAdapter.toJson(writer, value_.overflow)
        writer.name("spread")
        nullableSpreadAdapter.toJson(writer, value_.spread)
        writer.name("layout")
        nullableLayoutAdapter.toJson(writer, value_.layout)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("Presentation").append(')')
    }
}
