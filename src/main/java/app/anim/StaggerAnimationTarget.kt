package app.anim

import android.animation.AnimatorSet

/** A view that adjusts its own stagger animation before it is played. */
interface StaggerAnimationTarget {
    fun onAnimatorCreated(animatorSet: AnimatorSet)
}
