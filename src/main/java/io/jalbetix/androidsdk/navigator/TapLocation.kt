/*
 * Holds a tap position as two double coordinates, x and y.
 */
package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TapLocation(val x: Double, val y: Double)
