/*
 * Reads and writes Blob as a JSON object with spineItemHref, blobPath and blobLength. The two
 * strings share one nullable String adapter and the length uses a nullable Int adapter. fromJson
 * clears one mask bit for each key it reads. When all three keys are read, it calls Blob's
 * constructor directly. Otherwise it calls the constructor that takes the mask, so missing
 * properties get their declared defaults. That constructor is found by reflection the first time
 * it is needed and is then cached in constructorRef.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class BlobJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Blob>() {

    private val options: JsonReader.Options = JsonReader.Options.of("spineItemHref", "blobPath", "blobLength")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "spineItemHref")

    /**
     * Integer::class.java asks Moshi for the boxed Integer adapter, so a JSON null decodes to a
     * null Int instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Integer::class.java,
        emptySet(), "blobLength")

    @Volatile
    private var constructorRef: Constructor<Blob>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Blob)"

    override fun fromJson(reader: JsonReader): Blob {
        var spineItemHref: String? = null
        var blobPath: String? = null
        var blobLength: Int? = null
        // Each property read clears its bit; bits still set select the constructor defaults.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    spineItemHref = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    blobPath = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    blobLength = nullableIntAdapter.fromJson(reader)
                    // An explicit null for blobLength still clears bit 2, so the result is null
                    // rather than the default 0.
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()

        // 0xfffffff8 has bits 0 to 2 cleared, which means all three keys were read. Example:
        // {"blobPath":"a"} leaves 0xfffffffd, so bits 0 and 2 are still set and select the
        // defaults null for spineItemHref and 0 for blobLength.
        if (mask == (0xfffffff8).toInt()) {


            return Blob(
                spineItemHref,
                blobPath,
                blobLength,
            )
        } else {
            var constructor =
                this.constructorRef
            if (constructor == null) {
                // The parameter types must match the defaults constructor exactly: blobLength
                // boxed as Integer, then the primitive int mask, then the marker class.
                constructor =
                    Blob::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Integer::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef =
                    constructor
            }

            // The mask is passed boxed, and the trailing null fills the marker parameter.
            return constructor.newInstance(
                spineItemHref,
                blobPath,
                blobLength,
                Integer.valueOf(mask),
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Blob?) {
        // A null Blob is rejected, and all three names are always passed to the writer, including
        // those with null values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("spineItemHref")
        nullableStringAdapter.toJson(writer, value_.spineItemHref)
        writer.name("blobPath")
        nullableStringAdapter.toJson(writer, value_.blobPath)
        writer.name("blobLength")
        nullableIntAdapter.toJson(writer, value_.blobLength)
        writer.endObject()
    }
}
