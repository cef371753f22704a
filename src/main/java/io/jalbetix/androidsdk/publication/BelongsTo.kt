/*
 * Holds two nullable Contributor lists, series and collection, mapped to JSON through Moshi.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BelongsTo(
	val series: List<Contributor>?,
	val collection: List<Contributor>?
)
