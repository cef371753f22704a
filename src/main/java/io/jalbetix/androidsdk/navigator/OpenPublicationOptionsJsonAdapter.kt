/*
 * Reads and writes `OpenPublicationOptions` while keeping Kotlin's default parameter values for
 * keys missing from the JSON. `fromJson` tracks which keys were seen in a bit mask. When both keys
 * were seen it calls the constructor directly. Otherwise it uses the constructor that takes the
 * mask, looks it up by reflection and caches it.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.jalbetix.androidsdk.publication.Locator
import java.lang.reflect.Constructor

class OpenPublicationOptionsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<OpenPublicationOptions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("locator", "viewSettings")

    private val nullableLocatorAdapter: JsonAdapter<Locator?> = moshi.adapter(Locator::class.java, emptySet(), "locator")

    private val nullableViewSettingsAdapter: JsonAdapter<ViewSettings?> = moshi.adapter(ViewSettings::class.java, emptySet(), "viewSettings")

    @Volatile
    private var constructorRef: Constructor<OpenPublicationOptions>? = null

    override fun fromJson(reader: JsonReader): OpenPublicationOptions {
        var locator: Locator? = null
        var viewSettings: ViewSettings? = null
        // Starts with every bit set. Bit 0 stands for `locator` and bit 1 for `viewSettings`, and
        // a set bit means the parameter's default should be used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    locator = nullableLocatorAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // counts as supplied.
                    mask0 = mask0 and (0x1.inv())
                }
                1 -> {
                    viewSettings = nullableViewSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 are both cleared, so both keys were present. For example,
        // with only `locator` present the mask is 0xfffffffe, and the else branch lets
        // `viewSettings` take its default.
        return if (mask0 == 0xfffffffc.toInt()) {
            OpenPublicationOptions(
                    locator = locator,
                    viewSettings = viewSettings
            )
        } else {
            // The constructor signature is the two properties, then the int mask, then the marker
            // type. The marker argument is passed as null.
            val localConstructor = this.constructorRef ?: OpenPublicationOptions::class.java.getDeclaredConstructor(Locator::class.java, ViewSettings::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                    locator,
                    viewSettings,
                    mask0,
                    null
            )
        }
    }

    /**
     * Both keys are always named, and absent values are passed as null to the nullable adapters.
     */
    override fun toJson(writer: JsonWriter, value_: OpenPublicationOptions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locator")
        nullableLocatorAdapter.toJson(writer, value_.locator)
        writer.name("viewSettings")
        nullableViewSettingsAdapter.toJson(writer, value_.viewSettings)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OpenPublicationOptions)"
    }
}
