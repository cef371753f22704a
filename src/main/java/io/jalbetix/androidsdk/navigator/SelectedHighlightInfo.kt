/*
 * Holds a touch point rectangle together with a list of highlights.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelectedHighlightInfo (
    val touchPoint: Rect,
    val highlights: List<Highlight>,
)
