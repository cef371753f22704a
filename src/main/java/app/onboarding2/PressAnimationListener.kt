/*
 * Clears the scaler's running-animation slot when its press animation ends or is cancelled.
 */
package app.onboarding2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class PressAnimationListener(private val scaler: PressScaleAnimator) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)

        // On cancel, the view snaps back to full size and is marked unpressed.
        scaler.animatorSet = null
        scaler.pressed = false
        scaler.view.scaleX = 1f
        scaler.view.scaleY = 1f
    }


    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)

        scaler.animatorSet = null
        // After a normal end, the press state is read again, so a change made during the animation
        // still gets animated.
        scaler.updatePressState()
    }
}
