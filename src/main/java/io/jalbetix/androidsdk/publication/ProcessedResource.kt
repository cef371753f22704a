/*
 * Pairs a resource href with its text length for Moshi JSON serialization.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ProcessedResource(
    val href: String,
    val textLength: Int
)
