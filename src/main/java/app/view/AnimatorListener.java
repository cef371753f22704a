/*
 * Single callback that receives the non-null Animator whose animation has ended.
 */
package app.view;

import android.animation.Animator;

import org.jetbrains.annotations.NotNull;

public interface AnimatorListener {
    void onAnimationEnd(@NotNull Animator animation);
}
