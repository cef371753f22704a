/*
 * Holds a highlight's id, its start and end locators, and its color, in a form Moshi can
 * serialize.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass
import io.jalbetix.androidsdk.publication.Locator

@JsonClass(generateAdapter = true)
data class NewHighlightInfo(
        val id: String,
        val startLocator: Locator,
        val endLocator: Locator,
        val color: String
)
