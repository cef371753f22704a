/*
 * Reads and writes Location as a JSON object whose six optional fields map one-to-one onto the
 * constructor parameters. fromJson reads each known name through a per-type adapter, records in a
 * bit mask which fields appeared, and skips unknown names. When every field appeared it calls the
 * constructor directly; otherwise it passes the mask to Kotlin's synthetic defaults constructor,
 * which is found by reflection once and cached. toJson always writes all six names in a fixed
 * order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

class LocationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Location>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "fragments",
        "progression",
        "position",
        "totalProgression",
        "relativePosition",
        "partialCfi",
    )

    /**
     * The Float and Int adapters each serve two fields.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                String::class.java,
            ),
            emptySet(),
            "fragments",
        )

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "progression")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "position")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "partialCfi")

    @Volatile
    private var constructorRef: Constructor<Location>? = null

    override fun fromJson(reader: JsonReader): Location {
        var fragments: List<String>? = null
        var progression: Float? = null
        var position: Int? = null
        var totalProgression: Float? = null
        var relativePosition: Int? = null
        var partialCfi: String? = null
        // Starts with all bits set; reading field i clears bit i, so the bits still set mark
        // parameters that take their default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    fragments = nullableListOfStringAdapter.fromJson(reader)
                    // A present key clears its bit even when its value is null.
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    progression = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    position = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    totalProgression = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    relativePosition = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    partialCfi = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown names and their values are skipped, so extra fields don't fail
                    // parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 has the low six bits clear, meaning all six fields were read. With only
        // "position" present, mask0 = -1 and 4.inv() = 0xfffffffb, so the else branch runs.
        if (mask0 == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Location(
                fragments = fragments,
                progression = progression,
                position = position,
                totalProgression = totalProgression,
                relativePosition = relativePosition,
                partialCfi = partialCfi,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Location> = this.constructorRef ?: Location::class.java.getDeclaredConstructor(
                List::class.java,
                Float::class.javaObjectType,
                Int::class.javaObjectType,
                Float::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }

            // The parameter list above is the six fields plus the mask Int and a
            // DefaultConstructorMarker, which is passed as null; since every default is null, the
            // result equals passing the read values directly.
            return localConstructor.newInstance(
                fragments,
                progression,
                position,
                totalProgression,
                relativePosition,
                partialCfi,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Location?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are written through the adapters too, so whether they appear as null or are
        // dropped is left to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("fragments")
        nullableListOfStringAdapter.toJson(writer, value_.fragments)
        writer.name("progression")
        nullableFloatAdapter.toJson(writer, value_.progression)
        writer.name("position")
        nullableIntAdapter.toJson(writer, value_.position)
        writer.name("totalProgression")
        nullableFloatAdapter.toJson(writer, value_.totalProgression)
        writer.name("relativePosition")
        nullableIntAdapter.toJson(writer, value_.relativePosition)
        writer.name("partialCfi")
        nullableStringAdapter.toJson(writer, value_.partialCfi)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Location)"
}
