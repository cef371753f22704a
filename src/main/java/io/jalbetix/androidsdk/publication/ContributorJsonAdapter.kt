/*
 * Converts a Contributor to and from a JSON object with the keys name, identifier, sortAs, role
 * and links. fromJson reads the keys in any order into local variables and hands each value to a
 * property-typed adapter that was fetched from the Moshi instance at construction. It builds the
 * Contributor only after the object closes. toJson writes all five keys in a fixed order through
 * the same adapters. Only name is required; the other four properties are nullable and stay null
 * when their key is absent.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused","unchecked","forcedNullCheck")
class ContributorJsonAdapter(moshi: Moshi) : JsonAdapter<Contributor>(){
     /**
      * selectName returns each key's position in this list, so the indices in the when branches of
      * fromJson must follow this order.
      */
     private val options: JsonReader.Options = JsonReader.Options.of( "name"
         ,"identifier"
         ,"sortAs"
         ,"role"
         ,"links")
     private val localizedStringAdapter: JsonAdapter<LocalizedString> =
        moshi.adapter(LocalizedString::class.java, emptySet(), "name")
     /**
      * One adapter instance serves both identifier and sortAs.
      */
     private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "identifier")
     private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "role")
     private val nullableListOfLinkAdapter: JsonAdapter<List<Link>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java), emptySet(),
        "links")

    override fun fromJson(reader: JsonReader): Contributor {
       var name: LocalizedString? = null
       var identifier: String? = null
       var sortAs: String? = null
       var role: List<String>? = null
       var links: List<Link>? = null
       reader.beginObject()
       while (reader.hasNext()) {
         when (reader.selectName(options)) {
           0 -> {
             // A name key present with a JSON null fails here; a missing name key fails later,
             // when the Contributor is built.
             name = localizedStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                 "name", reader)
           }
           1 -> {
             // If a key repeats in the JSON, the last value read wins.
             identifier = nullableStringAdapter.fromJson(reader)
           }
           2 -> {
             sortAs = nullableStringAdapter.fromJson(reader)
           }
           3 -> {
             role = nullableListOfStringAdapter.fromJson(reader)
           }
           4 -> {
             links = nullableListOfLinkAdapter.fromJson(reader)
           }
           -1 -> {
             // Unknown name, skip it.
             reader.skipName()
             reader.skipValue()
           }
         }
       }
       reader.endObject()
       // Building starts only after endObject, so a missing name is reported after the whole
       // object has been consumed.
       return Contributor(
           name = name ?: throw Util.missingProperty("name", "name", reader),
           identifier = identifier,
           sortAs = sortAs,
           role = role,
           links = links
       )
    }

    override fun toJson(writer: JsonWriter, value_: Contributor?) {
       if (value_ == null) {
         // Accepts non-null values only; a caller that may pass null must wrap this adapter with
         // nullSafe().
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
       }
       writer.beginObject()
       writer.name("name")
       localizedStringAdapter.toJson(writer, value_.name)
       writer.name("identifier")
       // Null properties are still passed to the writer, and whether their keys appear in the
       // output depends on the writer's serializeNulls setting.
       nullableStringAdapter.toJson(writer, value_.identifier)
       writer.name("sortAs")
       nullableStringAdapter.toJson(writer, value_.sortAs)
       writer.name("role")
       nullableListOfStringAdapter.toJson(writer, value_.role)
       writer.name("links")
       nullableListOfLinkAdapter.toJson(writer, value_.links)
       writer.endObject()
    }

    override fun toString(): String = buildString(42) {
       append("GeneratedJsonAdapter(").append("Contributor").append(')')
    }
}
