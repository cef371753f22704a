/*
 * Reacts only to the end of a preview animation: it posts an o_2 built from this listener and its
 * drawable to the owning preview view, so that work runs on a later pass of the view's message
 * queue rather than inside the animation callback. Start and repeat events are ignored.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;

import com.appsflyer.internal.o_2;

public final class PreviewAnimationListener implements Animation.AnimationListener {

    public final AnimatedPagePreview.PreviewAnimator owner;
    public final Drawable drawable;

    public PreviewAnimationListener(AnimatedPagePreview.PreviewAnimator owner, Drawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        View view = owner.owner.previewView;
        final Drawable drawable = this.drawable;
        // Both this listener and the drawable captured at construction are handed to the posted
        // task.
        view.post(new o_2(this, drawable, 1));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
