package io.jalbetix.androidsdk.navigator

/**
 * A rectangle of the reader's view, in the view's coordinates.
 */
data class Rect(val x: Double, val y: Double, val width: Double, val height: Double)
