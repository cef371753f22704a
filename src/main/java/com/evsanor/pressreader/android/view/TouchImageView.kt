/*
 * Zooms a shown image by pinching. On the first touch, onTouchEvent switches the view to matrix
 * scaling while keeping the current fit, then feeds each event to a scale detector. The detector's
 * onScale updates the running scale and applies only the change around the gesture's focus. While
 * the image is zoomed in, the parent is told not to steal touches.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view the reader's gallery pages show their picture in; pinching zooms it
 * between 1x and [maxScale] around the gesture's focus.
 */
class TouchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var maxScale = 4f
    private var scale = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Clamping before dividing means only the remaining room is applied: at scale 3.5 with
            // maxScale 4, a pinch factor of 2 gives next 4 and a factor of about 1.14. Back at 1,
            // FIT_CENTER restores the fitted image.
            val next = (scale * detector.scaleFactor).coerceIn(1f, maxScale)
            val factor = next / scale
            scale = next
            if (scale == 1f) scaleType = ScaleType.FIT_CENTER
            else imageMatrix = Matrix(imageMatrix).apply { postScale(factor, factor, detector.focusX, detector.focusY) }
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (drawable == null) return super.onTouchEvent(event)
        if (scaleType != ScaleType.MATRIX) {
            val start = Matrix(imageMatrix)
            scaleType = ScaleType.MATRIX
            imageMatrix = start
        }
        scaleDetector.onTouchEvent(event)
        parent?.requestDisallowInterceptTouchEvent(scale > 1f)
        super.onTouchEvent(event)
        return true
    }
}
