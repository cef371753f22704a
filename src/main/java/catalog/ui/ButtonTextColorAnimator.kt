package catalog.ui

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.Button

/**
 * Sets the button's text color on each animation frame; the animator must yield Int values, or the
 * cast throws.
 */
class ButtonTextColorAnimator(private val button: Button) : ValueAnimator.AnimatorUpdateListener{

    override fun onAnimationUpdate(animator: ValueAnimator) {
        button.setTextColor(ColorStateList.valueOf((animator.animatedValue as Int)))
    }
}
