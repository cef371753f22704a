/*
 * Turns fling gestures into one of four optional callbacks, choosing the axis with the larger
 * absolute velocity. Vertical callbacks run only when verticalEnabled is true.
 */
package app.radio

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

class SwipeListener(
    private val verticalEnabled: Boolean,
    private val onSwipeLeft: (() -> Unit)?,
    private val onSwipeRight: (() -> Unit)?,
    private val onSwipeUp: (() -> Unit)?,
    private val onSwipeDown: (() -> Unit)?
) : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Ties go to the vertical branch. For example, velocities of -300 and 300 do not count as
        // horizontal.
        if (abs(velocityX) > abs(velocityY)) {
            if (velocityX < 0) {
                onSwipeLeft?.invoke()
            } else {
                onSwipeRight?.invoke()
            }
        } else if (verticalEnabled) {
            // Positive vertical velocity (downward) invokes onSwipeDown, and negative velocity
            // invokes onSwipeUp.
            if (velocityY > 0) {
                onSwipeDown?.invoke()
            } else {
                onSwipeUp?.invoke()
            }
        }

        // Every fling is reported as handled, even when the matching callback is null or vertical
        // swipes are disabled.
        return true
    }
}
