/*
 * Reads and writes NonLocalized as a one-key JSON object of the form {"value": string}. fromJson
 * requires that key to be present and non-null and skips any other keys. toJson writes exactly
 * that shape back.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
public class NonLocalizedJsonAdapter(moshi: Moshi) : JsonAdapter<NonLocalized>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  @Suppress("ReturnCount")
  override fun fromJson(reader: JsonReader): NonLocalized {
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: {"value":"Dune","lang":"en"} reads value, skips lang and yields
      // NonLocalized("Dune"). {"value":null} throws here, and {} throws when the result is built
      // below.
      when (reader.selectName(options)) {
        0 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
            "value", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // If value repeats, the last occurrence is the one used.
    reader.endObject()
    return NonLocalized(
        value = value_ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: NonLocalized?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("NonLocalized").append(')') }
}
