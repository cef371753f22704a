/*
 * Animator update listener that asks a weakly held view to redraw on each frame and does nothing
 * once the view has been collected. Because the reference is weak, the animator does not keep the
 * view in memory.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewInvalidator implements ValueAnimator.AnimatorUpdateListener {
    public final WeakReference viewRef;

    public ViewInvalidator(WeakReference weakReference) {
        this.viewRef = weakReference;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator it) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.postInvalidate();
        }
    }
}
