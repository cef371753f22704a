/*
 * Hides the filter view once an animation ends and leaves the other animation callbacks empty.
 */
package app.publications3

import android.animation.Animator
import android.view.View
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView

class HideOnEndListener(private val view: PublicationsFilterView) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // GONE also frees the view's layout space. A cancelled Animator still reports an end after
        // its cancel, so cancelling hides the view too.
        view.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
