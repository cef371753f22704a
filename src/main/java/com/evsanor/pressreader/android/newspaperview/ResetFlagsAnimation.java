/*
 * Fling animation on the render view that, on each step, applies the normal fling transformation
 * and then turns off all four edge glow flags.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.animation.Transformation;

public final class ResetFlagsAnimation extends BaseRenderView.FlingAnimation {
    public final BaseRenderView view;

    public ResetFlagsAnimation(BaseRenderView view, float f, float f2) {
        // The qualified super call runs the inner class constructor with view as its enclosing
        // instance.
        view.super(f, f2);
        this.view = view;
    }

    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        super.applyTransformation(f, transformation);
        this.view.showBottomGlow = false;
        this.view.showTopGlow = false;
        this.view.showRightGlow = false;
        this.view.showLeftGlow = false;
    }
}
