/*
 * Reads and writes BelongsTo as a JSON object with series and collection keys, both decoded by one
 * shared adapter for nullable Contributor lists. fromJson fills local variables as matching names
 * arrive and builds the object once the reader leaves it, so a key that is absent leaves its field
 * null.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BelongsToJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BelongsTo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("series", "collection")

    private val nullableListOfContributorAdapter: JsonAdapter<List<Contributor>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Contributor::class.java),
            emptySet(), "series")

    override fun toString(): String = "GeneratedJsonAdapter(BelongsTo)"

    override fun fromJson(reader: JsonReader): BelongsTo {
        var series: List<Contributor>? = null
        var collection: List<Contributor>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key; the name and
            // value of such a key are skipped so reading can continue.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> series = nullableListOfContributorAdapter.fromJson(reader)
                1 -> collection = nullableListOfContributorAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return BelongsTo(
            series = series,
            collection = collection,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BelongsTo?) {
        // A null BelongsTo is rejected, and both names are always passed to the writer, even when
        // their values are null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("series")
        nullableListOfContributorAdapter.toJson(writer, value_.series)
        writer.name("collection")
        nullableListOfContributorAdapter.toJson(writer, value_.collection)
        writer.endObject()
    }
}
