/*
 * Animation listener that keeps the render view's bottom glow flag on while an animation runs: the
 * flag is set at start, cleared at end and left alone on repeat.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.animation.Animation;

public final class SecondaryAnimationListener implements Animation.AnimationListener {
    public final BaseRenderView renderView;

    public SecondaryAnimationListener(BaseRenderView baseRenderView) {
        this.renderView = baseRenderView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.renderView.showBottomGlow = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        //NO-OP
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.renderView.showBottomGlow = true;
    }
}
