/*
 * An animator update listener built with the animator, the margin layout params, the video view
 * and a screen size.
 */
package app.reader

import android.animation.ValueAnimator
import android.graphics.Point
import android.view.ViewGroup
import com.evsanor.pressreader.android.view.VideoView

internal class VideoViewAnimatorListener(
    private val animator: ValueAnimator,
    private val layoutParams: ViewGroup.MarginLayoutParams,
    private val videoView: VideoView,
    private val screen: Point
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(value: ValueAnimator) {
        // The animated value must be a Float, or this cast throws ClassCastException.
        animator.animatedValue as Float
        // the view params are never assigned, so every update fails here
        throw UninitializedPropertyAccessException("lateinit property mViewParams has not been initialized")
    }
}
