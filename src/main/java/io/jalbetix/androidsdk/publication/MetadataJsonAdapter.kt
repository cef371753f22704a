/*
 * Converts between JSON objects and Metadata values with Moshi. fromJson matches each key against
 * a fixed name table by index, passes the value to an adapter chosen for that property's type, and
 * builds Metadata once the object closes. toJson writes every property back under the same names
 * and in the same fixed order. The delegate adapters are looked up once from the Moshi instance at
 * construction, and each one is shared by all properties of its type. Only title is required;
 * every other property may be absent or null.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATION")
public class MetadataJsonAdapter(moshi: Moshi) : JsonAdapter<Metadata>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "identifier",
      "@type", "published", "modified", "language", "sortAs", "author", "translator", "editor",
      "artist", "illustrator", "letterer", "penciler", "colorist", "inker", "narrator",
      "contributor", "publisher", "imprint", "subject", "readingProgression", "description",
      "duration", "numberOfPages", "abridged", "belongsTo", "presentation")

  /**
   * Used only for title. The lookup is the same as for the subtitle adapter, but the non-nullable
   * type lets fromJson treat a null result as an error; the last argument only names the field for
   * Moshi's error reporting.
   */
  private val localizedStringAdapter: JsonAdapter<LocalizedString> =
      moshi.adapter(LocalizedString::class.java, emptySet(), "title")

  private val nullableLocalizedStringAdapter: JsonAdapter<LocalizedString?> =
      moshi.adapter(LocalizedString::class.java, emptySet(), "subtitle")

  /**
   * Shared by every plain string property: identifier, type, published, modified, sortAs,
   * readingProgression and description.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "identifier")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "language")

  /**
   * One adapter serves all thirteen contributor-role lists, author through imprint.
   */
  private val nullableListOfContributorAdapter: JsonAdapter<List<Contributor>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Contributor::class.java),
      emptySet(), "author")

  private val nullableListOfSubjectAdapter: JsonAdapter<List<Subject>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Subject::class.java), emptySet(),
      "subject")

  /**
   * The boxed javaObjectType lets duration, numberOfPages and abridged stay null instead of
   * becoming 0, 0 and false.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "duration")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "numberOfPages")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "abridged")

  private val nullableBelongsToAdapter: JsonAdapter<BelongsTo?> =
      moshi.adapter(BelongsTo::class.java, emptySet(), "belongsTo")

  private val nullablePresentationAdapter: JsonAdapter<Presentation?> =
      moshi.adapter(Presentation::class.java, emptySet(), "presentation")

  @Suppress("ReturnCount")
  override fun fromJson(reader: JsonReader): Metadata {
    // Every property starts as null, so an absent key stays null; if a key repeats, the later
    // value overwrites the earlier one.
    var title: LocalizedString? = null
    var subtitle: LocalizedString? = null
    var identifier: String? = null
    var type: String? = null
    var published: String? = null
    var modified: String? = null
    var language: List<String>? = null
    var sortAs: String? = null
    var author: List<Contributor>? = null
    var translator: List<Contributor>? = null
    var editor: List<Contributor>? = null
    var artist: List<Contributor>? = null
    var illustrator: List<Contributor>? = null
    var letterer: List<Contributor>? = null
    var penciler: List<Contributor>? = null
    var colorist: List<Contributor>? = null
    var inker: List<Contributor>? = null
    var narrator: List<Contributor>? = null
    var contributor: List<Contributor>? = null
    var publisher: List<Contributor>? = null
    var imprint: List<Contributor>? = null
    var subject: List<Subject>? = null
    var readingProgression: String? = null
    var description: String? = null
    var duration: Float? = null
    var numberOfPages: Int? = null
    var abridged: Boolean? = null
    var belongsTo: BelongsTo? = null
    var presentation: Presentation? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A match consumes the name and returns its index; on -1 the name is still pending, so the
      // unknown branch skips it before skipping the value. Example:
      // {"title":…,"@type":"Book","rating":5} gives 0, 3, then -1, and rating is dropped.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit "title": null fails here with unexpectedNull, while a missing title is
          // caught only after the object closes.
          title = localizedStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
              "title", reader)
        }
        // For every property other than title, an explicit JSON null and an absent key both give
        // null.
        1 -> subtitle = nullableLocalizedStringAdapter.fromJson(reader)
        2 -> identifier = nullableStringAdapter.fromJson(reader)
        3 -> type = nullableStringAdapter.fromJson(reader)
        4 -> published = nullableStringAdapter.fromJson(reader)
        5 -> modified = nullableStringAdapter.fromJson(reader)
        6 -> language = nullableListOfStringAdapter.fromJson(reader)
        7 -> sortAs = nullableStringAdapter.fromJson(reader)
        8 -> author = nullableListOfContributorAdapter.fromJson(reader)
        9 -> translator = nullableListOfContributorAdapter.fromJson(reader)
        10 -> editor = nullableListOfContributorAdapter.fromJson(reader)
        11 -> artist = nullableListOfContributorAdapter.fromJson(reader)
        12 -> illustrator = nullableListOfContributorAdapter.fromJson(reader)
        13 -> letterer = nullableListOfContributorAdapter.fromJson(reader)
        14 -> penciler = nullableListOfContributorAdapter.fromJson(reader)
        15 -> colorist = nullableListOfContributorAdapter.fromJson(reader)
        16 -> inker = nullableListOfContributorAdapter.fromJson(reader)
        17 -> narrator = nullableListOfContributorAdapter.fromJson(reader)
        18 -> contributor = nullableListOfContributorAdapter.fromJson(reader)
        19 -> publisher = nullableListOfContributorAdapter.fromJson(reader)
        20 -> imprint = nullableListOfContributorAdapter.fromJson(reader)
        21 -> subject = nullableListOfSubjectAdapter.fromJson(reader)
        22 -> readingProgression = nullableStringAdapter.fromJson(reader)
        23 -> description = nullableStringAdapter.fromJson(reader)
        24 -> duration = nullableFloatAdapter.fromJson(reader)
        25 -> numberOfPages = nullableIntAdapter.fromJson(reader)
        26 -> abridged = nullableBooleanAdapter.fromJson(reader)
        27 -> belongsTo = nullableBelongsToAdapter.fromJson(reader)
        28 -> presentation = nullablePresentationAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The whole object, unknown keys included, is consumed before the required-field check below
    // runs.
    reader.endObject()
    // Throws missingProperty when no title key appeared at all.
    return Metadata(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        subtitle = subtitle,
        identifier = identifier,
        type = type,
        published = published,
        modified = modified,
        language = language,
        sortAs = sortAs,
        author = author,
        translator = translator,
        editor = editor,
        artist = artist,
        illustrator = illustrator,
        letterer = letterer,
        penciler = penciler,
        colorist = colorist,
        inker = inker,
        narrator = narrator,
        contributor = contributor,
        publisher = publisher,
        imprint = imprint,
        subject = subject,
        readingProgression = readingProgression,
        description = description,
        duration = duration,
        numberOfPages = numberOfPages,
        abridged = abridged,
        belongsTo = belongsTo,
        presentation = presentation
    )
  }

  /**
   * Writes the same keys in the same order on every call, including those whose property is null;
   * null values are passed to their adapters unchanged, so how they show up depends on those
   * adapters and the writer.
   */
  override fun toJson(writer: JsonWriter, value_: Metadata?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    localizedStringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    nullableLocalizedStringAdapter.toJson(writer, value_.subtitle)
    writer.name("identifier")
    nullableStringAdapter.toJson(writer, value_.identifier)
    // The type property goes out under "@type", the key fromJson reads back at index 3.
    writer.name("@type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("published")
    nullableStringAdapter.toJson(writer, value_.published)
    writer.name("modified")
    nullableStringAdapter.toJson(writer, value_.modified)
    writer.name("language")
    nullableListOfStringAdapter.toJson(writer, value_.language)
    writer.name("sortAs")
    nullableStringAdapter.toJson(writer, value_.sortAs)
    writer.name("author")
    nullableListOfContributorAdapter.toJson(writer, value_.author)
    writer.name("translator")
    nullableListOfContributorAdapter.toJson(writer, value_.translator)
    writer.name("editor")
    nullableListOfContributorAdapter.toJson(writer, value_.editor)
    writer.name("artist")
    nullableListOfContributorAdapter.toJson(writer, value_.artist)
    writer.name("illustrator")
    nullableListOfContributorAdapter.toJson(writer, value_.illustrator)
    writer.name("letterer")
    nullableListOfContributorAdapter.toJson(writer, value_.letterer)
    writer.name("penciler")
    nullableListOfContributorAdapter.toJson(writer, value_.penciler)
    writer.name("colorist")
    nullableListOfContributorAdapter.toJson(writer, value_.colorist)
    writer.name("inker")
    nullableListOfContributorAdapter.toJson(writer, value_.inker)
    writer.name("narrator")
    nullableListOfContributorAdapter.toJson(writer, value_.narrator)
    writer.name("contributor")
    nullableListOfContributorAdapter.toJson(writer, value_.contributor)
    writer.name("publisher")
    nullableListOfContributorAdapter.toJson(writer, value_.publisher)
    writer.name("imprint")
    nullableListOfContributorAdapter.toJson(writer, value_.imprint)
    writer.name("subject")
    nullableListOfSubjectAdapter.toJson(writer, value_.subject)
    writer.name("readingProgression")
    nullableStringAdapter.toJson(writer, value_.readingProgression)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("duration")
    nullableFloatAdapter.toJson(writer, value_.duration)
    writer.name("numberOfPages")
    nullableIntAdapter.toJson(writer, value_.numberOfPages)
    writer.name("abridged")
    nullableBooleanAdapter.toJson(writer, value_.abridged)
    writer.name("belongsTo")
    nullableBelongsToAdapter.toJson(writer, value_.belongsTo)
    writer.name("presentation")
    nullablePresentationAdapter.toJson(writer, value_.presentation)
    writer.endObject()
  }

  /**
   * 35 is only the builder's starting capacity; the result is always the same text naming
   * Metadata.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("Metadata").append(')') }
}
