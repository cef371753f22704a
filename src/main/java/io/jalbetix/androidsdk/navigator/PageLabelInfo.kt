/*
 * Describes a page label, its location and type, its spine item index and its position.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageLabelInfo(
        val type: PageLabelLocationType,
        val location: String,
        val label: String,
        val spineItemIndex: Int,
        val position: Position
)
