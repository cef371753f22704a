package com.evsanor.pressreader.android.newspaperview;

import android.view.animation.Animation;

/** Shows the top or bottom edge glow of the render view while the parent's glow animation runs. */
public final class EdgeGlowListener implements Animation.AnimationListener {
    public final BaseRenderView view;
    public final boolean top;

    public EdgeGlowListener(BaseRenderView view, boolean top) {
        this.view = view;
        this.top = top;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        setGlow(true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        setGlow(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private void setGlow(boolean show) {
        if (top) {
            view.showTopGlow = show;
        } else {
            view.showBottomGlow = show;
        }
        view.invalidate();
    }
}
