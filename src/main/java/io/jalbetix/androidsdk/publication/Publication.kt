/*
 * Models a parsed publication manifest and converts between reading positions and locators. The
 * fp:processedResources list defines one flat text space: each resource's textLength is laid end
 * to end in list order, so an absolute position is the summed length of earlier resources plus an
 * offset inside one resource. The private helpers walk that list, and the public resolvers combine
 * it with the ordered tocPositionList or pageListPositionList to return Locators. The Factory
 * loads a web view with the Publication module, calls parseFromURL through a Relay proxy on the
 * main dispatcher, parses the result with Moshi, reports through the callback and then tears the
 * web view down.
 */
package io.jalbetix.androidsdk.publication

import android.content.Context
import android.util.Log
import io.jalbetix.androidsdk.webview.WebView
import app.relay.ProxyTarget
import app.relay.Relay
import modules.WebModule
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@JsonClass(generateAdapter = true)
data class Publication (
    val metadata: Metadata,
    val links: List<Link>,
    val readingOrder: List<Link>,
    val resources: List<Link>?,
    val toc: List<Link>,
    val pageList: List<Link>?,
    val landmarks: List<Link>?,
    val loa: List<Link>?,
    val loi: List<Link>?,
    val lot: List<Link>?,
    val lov: List<Link>?,
    @Json(name = "fp:processedResources")
    val processedResources: List<ProcessedResource>?,
    @Json(name = "fp:tocPositionList")
    val tocPositionList: List<Locator>?,
    @Json(name = "fp:pageListPositionList")
    val pageListPositionList: List<Locator>?,
    @Json(name = "fp:blobData")
    val blobData: BlobData?,
) {
    /**
     * Offset of absolutePosition inside the named resource, clamped to 0..textLength; with
     * resources A(100) and B(50), absolute 130 for B gives 30, and absolute 90 for B gives 0.
     */
    private fun getRelativePosition(absolutePosition: Int, href: String): Pair<Int, String>? {
        if (this.processedResources == null) return null

        var position = 0
        this.processedResources.forEach {
            if (it.href == href) {
                return Pair(max(min(absolutePosition - position, it.textLength), 0), it.href)
            }
            position += it.textLength
        }

        return null
    }

    /**
     * Inverse of the offset lookup: the fragment is dropped, and the offset is added to the start
     * of the matching resource without clamping, so relative 20 in B (start 100) gives 120.
     */
    private fun getAbsolutePosition(relativePosition: Int, link: Link): Int? {
        if (this.processedResources == null) return null
        val href = link.href.substringBefore("#")

        var position = 0
        this.processedResources.forEach {
            if (it.href == href) {
                return (position + relativePosition)
            }
            position += it.textLength
        }

        return null
    }

    /**
     * Finds the resource whose half-open range [start, start+textLength) contains the position, so
     * 100 maps to B offset 0, zero-length resources never match, and negative or past-the-end
     * positions give null.
     */
    private fun getRelativePosition(absolutePosition: Int): Pair<Int, String>? {
        if (this.processedResources == null) return null

        var position = 0
        this.processedResources.forEach {
            if (absolutePosition >= position && absolutePosition < position + it.textLength) {
                return Pair(absolutePosition - position, it.href)
            }
            position += it.textLength
        }

        return null
    }

    /**
     * Expects the collection sorted by ascending position and returns the last locator whose
     * position is at or before absolutePosition; an empty list, or a position before the first
     * entry, gives null.
     */
    private fun resolvePositionInCollection(absolutePosition: Int, collection: List<Locator>): Locator? {
        val firstPosition = collection.firstOrNull()?.locations?.position ?: return null
        if (absolutePosition < firstPosition) return null

        var currentLocator: Locator? = null
        for ((i, locator) in collection.withIndex()) {
            val position = locator.locations?.position
            // Locators without a position are logged and skipped rather than ending the scan.
            if (position == null) {
                Log.e("Publication", "Locator in list at index ${i} has no Position")
                continue
            }
            if (absolutePosition < position) break
            currentLocator = locator
        }

        if (currentLocator == null) return null

        val relativePositionPair = getRelativePosition(absolutePosition)
        // The chosen locator keeps its other fields but carries the requested position and its
        // offset; a locator with no locations gets a new Location, and relativePosition is null
        // when no resource contains the position.
        val newLocations = currentLocator!!.locations?.copy(
            position = absolutePosition,
            relativePosition = relativePositionPair?.first
        )
            ?: Location(position = absolutePosition, relativePosition = relativePositionPair?.first)
        return currentLocator!!.copy(
            locations = newLocations
        )
    }

    /**
     * Positions before the first TOC entry are raised to that entry's position, so with the first
     * entry at 10, position 3 resolves as 10.
     */
    fun resolveAbsolutePosition(position: Int): Locator? {
        if (tocPositionList == null) return null
        val minimumPosition = tocPositionList.firstOrNull()?.locations?.position
        val associatedPosition = if (minimumPosition != null) {
            max(position, minimumPosition)
        }
        else {
            position
        }
        val resolvedAbsoluteLocator = this.resolvePositionInCollection(associatedPosition, this.tocPositionList)
            ?: return null
        // Returns null when the position falls outside every processed resource, even if a TOC
        // entry was found.
        val relativePosition = getRelativePosition(associatedPosition) ?: return null
        // The href becomes the resource that actually contains the position, not the TOC entry's
        // own href.
        val modifiedLocator = resolvedAbsoluteLocator.copy(
            href = relativePosition.second
        )
        return modifiedLocator.copy(
            locations = modifiedLocator.locations?.copy(
                relativePosition = relativePosition.first
            )
        )
    }

    /**
     * Matches on the href without its fragment and returns the first TOC locator for that
     * resource.
     */
    fun resolveLink(link: Link): Locator? {
        val href = link.href.substringBefore("#")
        return tocPositionList?.firstOrNull { it.href == href }
    }

    fun resolveRelativePosition(relativePosition: Int, link: Link): Locator? {
        val href = link.href.substringBefore("#")
        val resource = this.processedResources?.firstOrNull { it.href == href }
        // Offsets past the resource's last character are rejected only when the resource is
        // listed.
        if (resource != null && relativePosition > resource.textLength - 1) return null
        // Limiting the page list to this resource means the result is the last page marker inside
        // it at or before the offset; with B starting at 100 and markers at 100 and 115, relative
        // 20 gives the 115 marker at position 120.
        val pageListPositionList = this.pageListPositionList?.filter { it.href == href } ?: return null
        val absolutePosition = getAbsolutePosition(relativePosition, link) ?: return null
        return resolvePositionInCollection(absolutePosition, pageListPositionList)
    }

    fun resolveLink(link: Link, fragment: String): Locator? {
        TODO("Not Implemented")
    }

    companion object Factory {
        fun makePublication(
            context: Context,
            publicationType: PublicationTypes,
            url: String,
            webViewFactory: WebView.Factory = WebView.factory,
            callback: (Publication?, Exception?) -> Unit,
        ) {
            when (publicationType) {
                PublicationTypes.EPUB -> {
                    TODO("Non-Readium types not currently supported")
                }
                PublicationTypes.W3C -> {
                    TODO("Non-Readium types not currently supported")
                }
                PublicationTypes.Readium -> {
                    // The web view is tagged with the class's simple name.
                    val webView = webViewFactory.create(context, Publication::class.simpleName)
                    val relay = Relay(webView)
                    // The block runs once the modules have loaded; ProxyTarget holds the relay
                    // only weakly.
                    webView.loadWithModules(listOf(WebModule.Publication)) {
                        val js = ProxyTarget(WeakReference(relay))

                        GlobalScope.launch(Dispatchers.Main) {
                            val result = js.createProxy("publication", "parseFromURL").apply(
                                arrayOf(
                                    url,
                                    url
                                )
                            )

                            // LocalizedStringAdapter is registered so localized string fields in
                            // the manifest can be read.
                            val moshi = Moshi.Builder()
                                .add(LocalizedStringAdapter())
                                .build()
                            val adapter = moshi.adapter(Publication::class.java)
                            var exception: java.lang.Exception? = null
                            // A parse failure is wrapped with its cause, so the callback always
                            // gets exactly one non-null argument.
                            val publication = try {
                                adapter.fromJsonValue(result)
                            } catch (e: java.lang.Exception) {
                                exception = java.lang.Exception("Could not parse Publication", e)
                                null
                            }

                            if (exception != null) {
                                callback(
                                    null,
                                    exception
                                )
                            } else if (publication == null) {
                                callback(
                                    null,
                                    NullPointerException("Publication is null")
                                )
                            } else {
                                callback(
                                    publication,
                                    null
                                )
                            }
                            // Teardown happens after the callback returns on the main thread, so
                            // the callback must not keep using this web view.
                            relay.webView.removeJavascriptInterface("JalbeTix_Core_WebviewRelay_imports")
                            webView.destroy()
                        }
                    }
                }
            }
        }
    }
}
