/*
 * Turns each frame of a ValueAnimator into the button's background tint. The animator must yield
 * Int color values, or the cast throws.
 */
package catalog.ui

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.Button
import androidx.core.view.ViewCompat

class ButtonBackgroundAnimator(private val button: Button) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        ViewCompat.setBackgroundTintList(
            button,
            ColorStateList.valueOf((animator.animatedValue as Int))
        )
    }

}
