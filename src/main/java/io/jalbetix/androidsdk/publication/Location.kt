/*
 * Position within a resource; every field is optional and defaults to null, so {} is a valid
 * location.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Location(
    val fragments: List<String>? = null,
    val progression: Float? = null,
    val position: Int? = null,
    val totalProgression: Float? = null,
    val relativePosition: Int? = null,
    val partialCfi: String? = null,
)
