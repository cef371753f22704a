/*
 * An Animator listener whose four callbacks all do nothing, for places where a listener must be
 * given but no reaction is wanted.
 */
package app.mylibrary

import android.animation.Animator

class EmptyAnimatorListener : Animator.AnimatorListener {
    public override fun onAnimationStart(arg0: Animator) {}
    public override fun onAnimationEnd(arg0: Animator) {}
    public override fun onAnimationCancel(arg0: Animator) {}
    public override fun onAnimationRepeat(arg0: Animator) {}
}
