/*
 * Reads and writes GestureParameters as a JSON object with two optional number fields. fromJson
 * walks the object, matches names by index against the prebuilt options and records in a bitmask
 * which fields appeared. If both appeared it calls the constructor directly; otherwise it looks up
 * the synthetic defaults constructor by reflection once, caches it and passes the mask so absent
 * fields take their declared defaults. For a non-null value, toJson writes both names, with null
 * for an unset threshold.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class GestureParametersJsonAdapter(
    moshi: Moshi) : JsonAdapter<GestureParameters>() {
    private val options: JsonReader.Options = JsonReader.Options.of("swipeVelocityThreshold", "panPageTurnThreshold")
    /**
     * One nullable Double adapter serves both fields because they share a type.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "swipeVelocityThreshold")
    /**
     * Volatile so a constructor cached by one thread is visible to others; concurrent callers at
     * worst repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<GestureParameters>? = null

    override fun fromJson(reader: JsonReader): GestureParameters {
        var swipeVelocityThreshold: Double? = null
        var panPageTurnThreshold: Double? = null
        // Each bit cleared marks a property that was present in the JSON
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            // A result of -1 means the name is not in options; skipping the value as well keeps
            // the reader aligned on the next name.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    swipeVelocityThreshold = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    panPageTurnThreshold = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()

        // Starting from -1, clearing bits 0 and 1 gives -4 only when both fields appeared; with
        // only swipeVelocityThreshold present the mask is -2 and the defaults path runs.
        if (mask == -4) {
            return GestureParameters(
                swipeVelocityThreshold,
                panPageTurnThreshold
            )
        } else {
            // Missing properties fall back to their defaults via the synthetic constructor
            var ctor: Constructor<GestureParameters>? = this.constructorRef
            if (ctor == null) {
                ctor = GestureParameters::class.java.getDeclaredConstructor(
                    Double::class.javaObjectType, Double::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            }
            // Bits still set in mask mark the parameters that take defaults; the trailing null
            // fills the marker parameter.
            val result = ctor!!.newInstance(
                swipeVelocityThreshold,
                panPageTurnThreshold,
                mask,
                null
            )
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: GestureParameters?) {
        // A null value is rejected here; nullable values must go through nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("swipeVelocityThreshold")
        nullableDoubleAdapter.toJson(writer, value_.swipeVelocityThreshold)
        writer.name("panPageTurnThreshold")
        nullableDoubleAdapter.toJson(writer, value_.panPageTurnThreshold)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GestureParameters)"
    }

}
