/*
 * Integer box with y, height, x and width, handled by PositionJsonAdapter.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Position (
    val y: Int,
    val height: Int,
    val x: Int,
    val width: Int,
)
