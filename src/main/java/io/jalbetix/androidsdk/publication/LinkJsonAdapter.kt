/*
 * Converts a Link to and from a JSON object with twelve keys, of which only href is required.
 * fromJson reads the keys in any order, each through a per-type adapter fetched from Moshi at
 * construction, and records in the bitmask mask0 which optional keys appeared. When all eleven
 * optional keys appeared, it calls the Link constructor directly. Otherwise it uses reflection to
 * call the constructor Kotlin provides for default arguments, passing the mask so that absent
 * properties take their declared defaults. toJson writes every key in a fixed order through the
 * same adapters.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused","unchecked","forcedNullCheck")
class LinkJsonAdapter(moshi: Moshi) : JsonAdapter<Link>(){
     /**
      * Order matters: selectName returns positions in this list, and these match the when branches
      * and the mask bit each branch clears.
      */
     private val options: JsonReader.Options = JsonReader.Options.of( "href"
         ,"type"
         ,"templated"
         ,"title"
         ,"rel"
         ,"height"
         ,"width"
         ,"bitrate"
         ,"duration"
         ,"language"
         ,"alternate"
         ,"children")
     private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "href")
     private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")
     private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "templated")
     private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "rel")
     /**
      * Reused for both height and width, just as the Float adapter serves bitrate and duration and
      * the Link-list adapter serves alternate and children.
      */
     private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "height")
     private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "bitrate")
     private val nullableListOfLocalizedStringAdapter: JsonAdapter<List<LocalizedString>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LocalizedString::class.java),
        emptySet(), "language")
     private val nullableListOfLinkAdapter: JsonAdapter<List<Link>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java), emptySet(),
        "alternate")

    @Volatile
     private var constructorRef: Constructor<Link>? = null

    override fun fromJson(reader: JsonReader): Link {
       // Starts with all 32 bits set; a set bit means the matching Link parameter takes its
       // default value.
       var mask0 = -1
       var href: String? = null
       var type: String? = null
       var templated: Boolean? = null
       var title: String? = null
       var rel: List<String>? = null
       var height: Int? = null
       var width: Int? = null
       var bitrate: Float? = null
       var duration: Float? = null
       var language: List<LocalizedString>? = null
       var alternate: List<Link>? = null
       var children: List<Link>? = null
       reader.beginObject()
       while (reader.hasNext()) {
         when (reader.selectName(options)) {
           0 -> {
             // href clears no mask bit because it has no default, so it must be present and
             // non-null.
             href = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("href", "href",
                 reader)
           }
           1 -> {
             type = nullableStringAdapter.fromJson(reader)
             // Clears bit 1 (value 2), the bit for type, which is the second constructor
             // parameter; each later branch clears the next higher bit, up to bit 11 for children.
             mask0 = mask0 and 0xfffffffd.toInt()
           }
           2 -> {
             templated = nullableBooleanAdapter.fromJson(reader)
             mask0 = mask0 and 0xfffffffb.toInt()
           }
           3 -> {
             title = nullableStringAdapter.fromJson(reader)
             mask0 = mask0 and 0xfffffff7.toInt()
           }
           4 -> {
             rel = nullableListOfStringAdapter.fromJson(reader)
             mask0 = mask0 and 0xffffffef.toInt()
           }
           5 -> {
             height = nullableIntAdapter.fromJson(reader)
             mask0 = mask0 and 0xffffffdf.toInt()
           }
           6 -> {
             width = nullableIntAdapter.fromJson(reader)
             mask0 = mask0 and 0xffffffbf.toInt()
           }
           7 -> {
             bitrate = nullableFloatAdapter.fromJson(reader)
             mask0 = mask0 and 0xffffff7f.toInt()
           }
           8 -> {
             duration = nullableFloatAdapter.fromJson(reader)
             mask0 = mask0 and 0xfffffeff.toInt()
           }
           9 -> {
             language = nullableListOfLocalizedStringAdapter.fromJson(reader)
             mask0 = mask0 and 0xfffffdff.toInt()
           }
           10 -> {
             alternate = nullableListOfLinkAdapter.fromJson(reader)
             mask0 = mask0 and 0xfffffbff.toInt()
           }
           11 -> {
             children = nullableListOfLinkAdapter.fromJson(reader)
             mask0 = mask0 and 0xfffff7ff.toInt()
           }
           -1 -> {
             // Unknown name, skip it.
             reader.skipName()
             // Unknown keys are dropped and leave the mask unchanged.
             reader.skipValue()
           }
         }
       }
       reader.endObject()
       // 0xfffff001 has bits 1 through 11 cleared, so the direct constructor is used only when
       // every optional key appeared, even if its value was a JSON null. With only href and type
       // present, mask0 is 0xfffffffd, so the reflective path runs.
       if (mask0 == 0xfffff001.toInt()) {
          // All parameters, except default parameters with constant default values, are supplied
         return Link(
             href = href ?: throw Util.missingProperty("href", "href", reader),
             type = type,
             templated = templated,
             title = title,
             rel = rel,
             height = height,
             width = width,
             bitrate = bitrate,
             duration = duration,
             language = language,
             alternate = alternate,
             children = children
         )
       }
      // The parameter types are Link's twelve properties in declaration order, followed by the Int
      // mask and the default-constructor marker, which is passed as null.
      return (constructorRef ?: Link::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Boolean::class.javaObjectType, String::class.java,
          List::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
          Float::class.javaObjectType, Float::class.javaObjectType, List::class.java,
          List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
         }).newInstance(href ?: throw Util.missingProperty("href", "href", reader), type, templated,
              title, rel, height, width, bitrate, duration, language, alternate, children, mask0,
              /* DefaultConstructorMarker */ null)
    }

    override fun toJson(writer: JsonWriter, value_: Link?) {
       // Accepts non-null values only; wrap this adapter with nullSafe() to accept null.
       if (value_ == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
       }
       writer.beginObject()
       writer.name("href")
       stringAdapter.toJson(writer, value_.href)
       writer.name("type")
       // Null values are still passed to the writer, and whether null keys appear in the output
       // depends on its serializeNulls setting.
       nullableStringAdapter.toJson(writer, value_.type)
       writer.name("templated")
       nullableBooleanAdapter.toJson(writer, value_.templated)
       writer.name("title")
       nullableStringAdapter.toJson(writer, value_.title)
       writer.name("rel")
       nullableListOfStringAdapter.toJson(writer, value_.rel)
       writer.name("height")
       nullableIntAdapter.toJson(writer, value_.height)
       writer.name("width")
       nullableIntAdapter.toJson(writer, value_.width)
       writer.name("bitrate")
       nullableFloatAdapter.toJson(writer, value_.bitrate)
       writer.name("duration")
       nullableFloatAdapter.toJson(writer, value_.duration)
       writer.name("language")
       nullableListOfLocalizedStringAdapter.toJson(writer, value_.language)
       writer.name("alternate")
       nullableListOfLinkAdapter.toJson(writer, value_.alternate)
       writer.name("children")
       nullableListOfLinkAdapter.toJson(writer, value_.children)
       writer.endObject()
    }

    /**
     * Names the adapter and its target type for debugging output.
     */
    override fun toString(): String = buildString(37) {
       append("GeneratedJsonAdapter(").append("Link").append(')')
    }
}
