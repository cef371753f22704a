/*
 * Mutable record mapped to JSON that holds a Blob list; basePath defaults to an empty string.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlobData(
	var  basePath: String? = "",
	var blobs: List<Blob>? = null
)
