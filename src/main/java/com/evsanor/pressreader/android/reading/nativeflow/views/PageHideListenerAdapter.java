package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

/**
 * Ends the page swap: once the front container has faded out, the front preview takes the new
 * page image, so it shows the page when its alpha comes back.
 */
public final class PageHideListenerAdapter implements Animation.AnimationListener {
    public final AnimatedPagePreview.PreviewHolder holder;
    public final Drawable drawable;

    public PageHideListenerAdapter(AnimatedPagePreview.PreviewHolder holder, Drawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        holder.outer.frontPreview.setImageDrawable(drawable);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
