/*
 * Reads and writes BlobData as a JSON object with basePath and blobs, passing each value to a
 * nullable String adapter or a nullable Blob-list adapter. fromJson records in a bit mask which
 * keys it saw. If both keys were present, it calls the plain constructor. Otherwise it calls a
 * constructor found by reflection that takes the mask, so absent keys keep the declared defaults.
 * That constructor is looked up once and kept in constructorRef.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class BlobDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BlobData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("basePath", "blobs")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "basePath")

    private val nullableListOfBlobAdapter: JsonAdapter<List<Blob>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Blob::class.java), emptySet(),
            "blobs")

    @Volatile
    private var constructorRef: Constructor<BlobData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(BlobData)"

    override fun fromJson(reader: JsonReader): BlobData {
        var basePath: String? = null
        var blobs: List<Blob>? = null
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
                    basePath = nullableStringAdapter.fromJson(reader)
                    // A key present with a JSON null still clears its bit, so basePath becomes
                    // null rather than the default empty string.
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    blobs = nullableListOfBlobAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()

        // When both bits are cleared, both keys were read. Example: with only blobs present the
        // mask is 0xfffffffe, bit 0 is still set, and the other branch supplies basePath's
        // default.
        if (mask == (0xfffffffc).toInt()) {


            return BlobData(
                basePath,
                blobs
            )
        } else {
            var constructor =
                this.constructorRef
            if (constructor == null) {
                // The parameter types must match the defaults constructor exactly: the two
                // properties, then a primitive int for the mask, then the marker class.
                constructor =
                    BlobData::class.java.getDeclaredConstructor(
                        String::class.java,
                        List::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef =
                    constructor
            }

            // The mask tells the constructor which arguments to replace with defaults, and the
            // final null fills the marker parameter.
            return constructor.newInstance(
                basePath,
                blobs,
                Integer.valueOf(mask),
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: BlobData?) {
        // A null BlobData is rejected, and both names are always passed to the writer, even when
        // their values are null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("basePath")
        nullableStringAdapter.toJson(writer, value_.basePath)
        writer.name("blobs")
        nullableListOfBlobAdapter.toJson(writer, value_.blobs)
        writer.endObject()
    }
}
