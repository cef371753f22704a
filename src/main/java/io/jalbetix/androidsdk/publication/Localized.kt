/*
 * Holds language-keyed text as a map, one variant of LocalizedString.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Localized(
    val entries: Map<String, String>
) : LocalizedString()
