package app.anim

import android.view.View

/**
 * Rows of views animated one after another; timings holds each view's start as a fraction of
 * duration, built from the item and row delays.
 */
abstract class StaggerAnimator {
    var views: Array<Array<View>> = emptyArray()
    var duration: Long = 0L
    var timings: Array<FloatArray> = emptyArray()

    abstract val itemDelay: Float
    abstract val itemExtraDelay: Float
    abstract val rowDelay: Float
    abstract val rowExtraDelay: Float
}
