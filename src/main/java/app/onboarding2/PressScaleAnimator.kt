/*
 * Scales a view down to 95% while it is pressed and back to full size on release, driven by calls
 * to updatePressState. Only one AnimatorSet runs at a time. A state change during it is picked up
 * when the listener calls updatePressState again.
 */
package app.onboarding2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

class PressScaleAnimator(val view: View) {
    var pressed = false

    var animatorSet: AnimatorSet? = null

    val pressedScale = 0.95f

    fun updatePressState() {
        val states = view.drawableState

        var shouldPress = false
        for (state in states) {
            if (state == android.R.attr.state_pressed) {
                shouldPress = true
            }
        }

        // Nothing starts while an animation runs or when the state has not changed.
        if (pressed != shouldPress && animatorSet == null) {

            // The pivot is set to the centre, so a 100 px wide view gets pivotX 50 and shrinks
            // toward its middle.
            val cx = view.measuredWidth / 2f
            if (view.pivotX != cx) {
                view.pivotX = cx
            }

            val cy = view.measuredHeight / 2f
            if (view.pivotY != cy) {
                view.pivotY = cy
            }

            pressed = shouldPress

            // Starting from the current scaleX continues smoothly from any partial scale.
            val from = view.scaleX
            val to = if (shouldPress) pressedScale else 1f

            animatorSet = AnimatorSet().apply {
                duration = 200
                // Pressing eases in, while releasing overshoots past 1 before settling.
                interpolator = if (shouldPress) DecelerateInterpolator() else OvershootInterpolator(3f)

                play(ObjectAnimator.ofFloat(view, View.SCALE_X, from, to))
                    .with(ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to))

                duration = 200

                addListener(PressAnimationListener(this@PressScaleAnimator))
            }
            animatorSet?.start()

        }
    }
}
