/*
 * Mutable record mapped to JSON; blobLength defaults to 0 and the other fields default to null.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Blob(
	var spineItemHref: String? = null,
	var blobPath: String? = null,
	var blobLength: Int? = 0
)
