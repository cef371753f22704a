package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

/**
 * Both id and rects are required when read from JSON.
 */
@JsonClass(generateAdapter = true)
data class Highlight(
    val id: String,
    val rects: List<Rect>
)
