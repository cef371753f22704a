/*
 * Holds three optional strings, each null by default, read and written through a generated Moshi
 * adapter.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class Text(
    val before: String? = null,
    val after: String? = null,
    val highlight: String? = null,
)
