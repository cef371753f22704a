package io.jalbetix.androidsdk.navigator

/**
 * A tap zone of the reader's view, by its edges in the view's coordinates (top above bottom).
 */
data class MiroVikGeometry(val left: Double, val top: Double, val right: Double, val bottom: Double)
