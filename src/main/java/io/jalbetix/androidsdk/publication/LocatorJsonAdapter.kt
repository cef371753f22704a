/*
 * Converts Locator objects to and from JSON objects using Moshi. fromJson reads the seven named
 * properties in any order into local variables. It requires href and records in a bitmask which
 * optional properties appeared. toJson writes every property in a fixed order. Both directions
 * share the per-type adapters, which are obtained once at construction. The reflective constructor
 * used for partial input is looked up the first time it is needed and then cached.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocatorJsonAdapter(moshi: Moshi) : JsonAdapter<Locator>() {
    /**
     * The order of these names sets the indices that selectName returns (href is 0,
     * publicationSize is 6), and the when branches in fromJson depend on them, so reordering one
     * means reordering the other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("href", "type", "title", "locations", "text", "resourceSize", "publicationSize")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "href")

    /**
     * Assigned in init; the same adapter reads and writes both type and title.
     */
    private val nullableStringAdapter: JsonAdapter<String?>

    private val nullableLocationAdapter: JsonAdapter<Location?>

    private val nullableTextAdapter: JsonAdapter<Text?>

    /**
     * Shared by resourceSize and publicationSize; it uses the boxed Int type so a JSON null maps
     * to null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?>

    @Volatile
    private var constructorRef: Constructor<Locator>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(Locator)"
    }

    override fun fromJson(reader: JsonReader): Locator {

        var href: String? = null
        var type: String? = null
        var title: String? = null
        var locations: Location? = null
        var text: Text? = null
        var resourceSize: Int? = null
        var publicationSize: Int? = null
        reader.beginObject()
        // Each cleared bit marks an optional property that was present in the JSON.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it along with its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for href fails here, while a missing href fails after the loop.
                    // A repeated name overwrites the earlier value.
                    href = stringAdapter.fromJson(reader)
                    if (href == null) {
                        throw Util.unexpectedNull("href", "href", reader)
                    }
                }
                1 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the property becomes null
                    // instead of taking its default.
                    mask = mask and 0b11111111111111111111111111111101.toInt()
                }
                2 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0b11111111111111111111111111111011.toInt()
                }
                3 -> {
                    locations = nullableLocationAdapter.fromJson(reader)
                    mask = mask and 0b11111111111111111111111111110111.toInt()
                }
                4 -> {
                    text = nullableTextAdapter.fromJson(reader)
                    mask = mask and 0b11111111111111111111111111101111.toInt()
                }
                5 -> {
                    resourceSize = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0b11111111111111111111111111011111.toInt()
                }
                6 -> {
                    publicationSize = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0b11111111111111111111111110111111.toInt()
                }
            }
        }
        reader.endObject()
        // All optional properties present: the primary constructor can be used directly.
        if (mask == 0b11111111111111111111111110000001.toInt()) {
            if (href == null) {
                throw Util.missingProperty("href", "href", reader)
            }
            return Locator(href, type, title, locations, text, resourceSize, publicationSize)
        } else {
            // Otherwise the synthetic default-arguments constructor fills in the missing ones.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameters are the seven property types in declaration order, followed by
                // the int mask and the marker.
                localConstructor = Locator::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Location::class.java, Text::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            if (href == null) {
                throw Util.missingProperty("href", "href", reader)
            }
            // Set bits in mask tell the constructor which parameters take their default values.
            // With only href and type read, bit 1 is the only one cleared, so title through
            // publicationSize get defaults. The trailing null fills the marker parameter.
            return localConstructor.newInstance(href, type, title, locations, text, resourceSize, publicationSize, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Locator?) {
        // Every name is written even when its value is null; whether those pairs reach the output
        // depends on the writer's serializeNulls setting.
        if (value_ != null) {
            writer.beginObject()
            writer.name("href")
            stringAdapter.toJson(writer, value_.href)
            writer.name("type")
            nullableStringAdapter.toJson(writer, value_.type)
            writer.name("title")
            nullableStringAdapter.toJson(writer, value_.title)
            writer.name("locations")
            nullableLocationAdapter.toJson(writer, value_.locations)
            writer.name("text")
            nullableTextAdapter.toJson(writer, value_.text)
            writer.name("resourceSize")
            nullableIntAdapter.toJson(writer, value_.resourceSize)
            writer.name("publicationSize")
            nullableIntAdapter.toJson(writer, value_.publicationSize)
            writer.endObject()
        } else {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    /**
     * This runs after the options and stringAdapter initializers, so all adapters are ready before
     * any read or write.
     */
    init {
        nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "type")
        nullableLocationAdapter = moshi.adapter(Location::class.java, emptySet(), "locations")
        nullableTextAdapter = moshi.adapter(Text::class.java, emptySet(), "text")
        nullableIntAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(), "resourceSize")
    }
}
