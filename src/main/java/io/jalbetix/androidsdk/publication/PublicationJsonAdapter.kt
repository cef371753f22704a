/*
 * Converts a Publication to and from a JSON object with Moshi, delegating each property to an
 * adapter built once in the constructor. fromJson accepts keys in any order, maps each to an index
 * via the options table, keeps values in local variables, skips unknown keys, and then requires
 * metadata, links, readingOrder and toc before building the Publication. toJson writes all fifteen
 * names in one fixed order, passing null values of optional properties to their nullable adapters.
 * Properties of the same type share one adapter, so the two Locator lists use the same instance.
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
 * PublicationJsonAdapter using Moshi
 */
class PublicationJsonAdapter(moshi: Moshi) : JsonAdapter<Publication>() {

    /**
     * The position of each name here is the number selectName returns, so this order must match
     * the when branches in fromJson. For example, "toc" is index 4 and "fp:blobData" is index 14.
     * Reordering the names without renumbering the branches would store values in the wrong
     * variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "metadata", "links", "readingOrder", "resources", "toc", "pageList", "landmarks",
        "loa", "loi", "lot", "lov", "fp:processedResources", "fp:tocPositionList",
        "fp:pageListPositionList", "fp:blobData",
    )

    /**
     * The last argument is the property name that Moshi reports if it cannot find an adapter for
     * the type.
     */
    private val metadataAdapter = moshi.adapter<Metadata>(
        Metadata::class.java, emptySet(), "metadata",
    )

    /**
     * This is requested for the same List<Link> type as the nullable adapter below; only the
     * declared Kotlin type differs. The required properties therefore enforce non-null with an
     * explicit check after reading.
     */
    private val listOfLinkAdapter: JsonAdapter<List<Link>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Link::class.java), emptySet(), "links",
    )

    /**
     * Used for resources, pageList, landmarks, loa, loi, lot and lov, so a JSON null for any of
     * them is stored as null.
     */
    private val nullableListOfLinkAdapter: JsonAdapter<List<Link>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Link::class.java), emptySet(), "resources",
    )

    /**
     * Reads and writes the value under the "fp:processedResources" key.
     */
    private val nullableListOfProcessedResourceAdapter: JsonAdapter<List<ProcessedResource>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ProcessedResource::class.java), emptySet(),
        "processedResources",
    )

    /**
     * Shared by tocPositionList and pageListPositionList, which have the same element type.
     */
    private val nullableListOfLocatorAdapter: JsonAdapter<List<Locator>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Locator::class.java), emptySet(), "tocPositionList",
    )

    private val nullableBlobDataAdapter: JsonAdapter<BlobData?> = moshi.adapter(
        BlobData::class.java, emptySet(), "blobData",
    )

    /**
     * Each property is read into a local variable first, so the constructor is called only once
     * the whole object has been consumed. If a key appears twice, the later value wins.
     */
    override fun fromJson(reader: JsonReader): Publication {
        // A null after the loop means either the key was absent or it held JSON null, which only
        // the optional properties accept.
        var metadata: Metadata? = null
        var links: List<Link>? = null
        var readingOrder: List<Link>? = null
        var resources: List<Link>? = null
        var toc: List<Link>? = null
        var pageList: List<Link>? = null
        var landmarks: List<Link>? = null
        var loa: List<Link>? = null
        var loi: List<Link>? = null
        var lot: List<Link>? = null
        var lov: List<Link>? = null
        var processedResources: List<ProcessedResource>? = null
        var tocPositionList: List<Locator>? = null
        var pageListPositionList: List<Locator>? = null
        var blobData: BlobData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the name is not listed.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required property fails here with
                    // unexpectedNull. A property that is missing altogether is caught after the
                    // loop with missingProperty instead.
                    metadata = metadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "metadata", "metadata", reader)
                }

                1 -> {
                    links = listOfLinkAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "links", "links", reader)
                }

                2 -> {
                    readingOrder = listOfLinkAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "readingOrder", "readingOrder",
                        reader,
                    )
                }

                // Optional property, so a JSON null is kept as null rather than rejected.
                3 -> {
                    resources = nullableListOfLinkAdapter.fromJson(reader)
                }

                4 -> {
                    toc = listOfLinkAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "toc", "toc", reader)
                }

                5 -> {
                    pageList = nullableListOfLinkAdapter.fromJson(reader)
                }

                6 -> {
                    landmarks = nullableListOfLinkAdapter.fromJson(reader)
                }

                7 -> {
                    loa = nullableListOfLinkAdapter.fromJson(reader)
                }

                8 -> {
                    loi = nullableListOfLinkAdapter.fromJson(reader)
                }

                9 -> {
                    lot = nullableListOfLinkAdapter.fromJson(reader)
                }

                10 -> {
                    lov = nullableListOfLinkAdapter.fromJson(reader)
                }

                11 -> {
                    processedResources = nullableListOfProcessedResourceAdapter.fromJson(reader)
                }

                12 -> {
                    tocPositionList = nullableListOfLocatorAdapter.fromJson(reader)
                }

                13 -> {
                    pageListPositionList = nullableListOfLocatorAdapter.fromJson(reader)
                }

                14 -> {
                    blobData = nullableBlobDataAdapter.fromJson(reader)
                }

                -1 -> {
                    // With -1 the name is still unread, so both the name and its value must be
                    // skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Must come after the loop so that any missing-property error below refers to the fully
        // read object.
        reader.endObject()

        // Validate required fields
        if (metadata == null) throw Util.missingProperty("metadata", "metadata", reader)
        if (links == null) throw Util.missingProperty("links", "links", reader)
        if (readingOrder == null) throw Util.missingProperty("readingOrder", "readingOrder", reader)
        if (toc == null) throw Util.missingProperty("toc", "toc", reader)

        // Only the four checked properties are non-null here; every other argument may still be
        // null.
        return Publication(
            metadata = metadata,
            links = links,
            readingOrder = readingOrder,
            resources = resources,
            toc = toc,
            pageList = pageList,
            landmarks = landmarks,
            loa = loa,
            loi = loi,
            lot = lot,
            lov = lov,
            processedResources = processedResources,
            tocPositionList = tocPositionList,
            pageListPositionList = pageListPositionList,
            blobData = blobData,
        )
    }

    /**
     * Writes the names in the same order as the options table, including the "fp:" prefixed keys.
     */
    override fun toJson(writer: JsonWriter, value: Publication?) {
        // A null Publication throws here instead of writing anything; callers that need null
        // support must wrap this adapter with nullSafe().
        val value = Objects.requireNonNull<Publication>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("metadata")
        metadataAdapter.toJson(writer, value.metadata)
        writer.name("links")
        listOfLinkAdapter.toJson(writer, value.links)
        writer.name("readingOrder")
        listOfLinkAdapter.toJson(writer, value.readingOrder)
        writer.name("resources")
        // The nullable adapters receive null values directly; how a null is written is up to the
        // writer's own settings.
        nullableListOfLinkAdapter.toJson(writer, value.resources)
        writer.name("toc")
        listOfLinkAdapter.toJson(writer, value.toc)
        writer.name("pageList")
        nullableListOfLinkAdapter.toJson(writer, value.pageList)
        writer.name("landmarks")
        nullableListOfLinkAdapter.toJson(writer, value.landmarks)
        writer.name("loa")
        nullableListOfLinkAdapter.toJson(writer, value.loa)
        writer.name("loi")
        nullableListOfLinkAdapter.toJson(writer, value.loi)
        writer.name("lot")
        nullableListOfLinkAdapter.toJson(writer, value.lot)
        writer.name("lov")
        nullableListOfLinkAdapter.toJson(writer, value.lov)
        writer.name("fp:processedResources")
        nullableListOfProcessedResourceAdapter.toJson(writer, value.processedResources)
        writer.name("fp:tocPositionList")
        nullableListOfLocatorAdapter.toJson(writer, value.tocPositionList)
        writer.name("fp:pageListPositionList")
        nullableListOfLocatorAdapter.toJson(writer, value.pageListPositionList)
        writer.name("fp:blobData")
        nullableBlobDataAdapter.toJson(writer, value.blobData)

        // Closes the object opened above; beginObject and endObject must stay paired or the writer
        // rejects the output.
        writer.endObject()
    }

    override fun toString(): String {
        // Labels this adapter in Moshi debug output and error messages.
        return "GeneratedJsonAdapter(Publication)"
    }

}
