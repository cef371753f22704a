/*
 * Converts a Subject to and from a JSON object with Moshi. fromJson reads the five known keys in
 * any order, skips any other key, and requires a non-null name before building the Subject. toJson
 * writes all five names in a fixed order. A single String adapter serves sortAs, code and scheme.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

/***
 * SubjectJsonAdapter using Moshi
 */
class SubjectJsonAdapter(moshi: Moshi) : JsonAdapter<Subject>() {

    /**
     * The indices 0 to 4 returned by selectName follow this order and must stay in line with the
     * when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name", "sortAs", "code", "scheme", "links",
    )

    private val localizedStringAdapter = moshi.adapter<LocalizedString>(
        LocalizedString::class.java, emptySet(), "name",
    )

    /**
     * One instance handles all three optional strings; "sortAs" is only the name Moshi reports if
     * the lookup fails.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "sortAs",
    )

    private val nullableListOfLinkAdapter: JsonAdapter<List<Link>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Link::class.java),
        emptySet(), "links",
    )

    /**
     * If a key is repeated, its last value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): Subject {
        var name: LocalizedString? = null
        var sortAs: String? = null
        var code: String? = null
        var scheme: String? = null
        var links: List<Link>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for name fails at once. An absent name is instead reported after
                    // the loop, so the two cases produce different errors.
                    name = localizedStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name", "name", reader)
                }

                1 -> {
                    // Optional string, so a null or absent value leaves sortAs null.
                    sortAs = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    code = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    scheme = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    links = nullableListOfLinkAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The name check runs only after the object is fully consumed, so the reader is positioned
        // past it when any error is raised.
        reader.endObject()

        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }

        // The name has been checked as non-null just above; the other four values are passed
        // through even when null.
        return Subject(
            name = name,
            sortAs = sortAs,
            code = code,
            scheme = scheme,
            links = links,
        )
    }

    override fun toJson(writer: JsonWriter, value: Subject?) {
        // Writing a null Subject throws; wrap the adapter in nullSafe() to allow it.
        val value = Objects.requireNonNull<Subject>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("name")
        localizedStringAdapter.toJson(writer, value.name)
        writer.name("sortAs")
        nullableStringAdapter.toJson(writer, value.sortAs)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("scheme")
        nullableStringAdapter.toJson(writer, value.scheme)
        writer.name("links")
        // Links may be null here and are passed straight to the nullable list adapter.
        nullableListOfLinkAdapter.toJson(writer, value.links)

        writer.endObject()
    }

    override fun toString(): String {
        // Labels this adapter in Moshi debug output.
        return "GeneratedJsonAdapter(Subject)"
    }

}
