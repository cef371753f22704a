/*
 * Forwards every touch event to a GestureDetector and always returns true. This marks the touch as
 * consumed, so the view does no further handling of it.
 */
package app.radio

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class GestureTouchListener(
    private val gestureDetector: GestureDetector
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        gestureDetector.onTouchEvent(event)
        return true
    }
}
