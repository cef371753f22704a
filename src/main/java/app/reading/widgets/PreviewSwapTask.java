/*
 * Runnable that, when run, shows a new drawable in the outer preview's image view and then starts
 * the given animation sets on its image and text layers.
 */
package app.reading.widgets;

import android.graphics.drawable.Drawable;
import android.view.animation.AnimationSet;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview.PreviewHolder;

public final class PreviewSwapTask implements Runnable {
    public final PreviewHolder holder;
    public final Drawable drawable;
    public final AnimationSet imageAnim;
    public final AnimationSet textAnim;
    public PreviewSwapTask(
            PreviewHolder holder, Drawable drawable, AnimationSet imageAnim, AnimationSet textAnim) {
        this.holder = holder;
        this.drawable = drawable;
        this.imageAnim = imageAnim;
        this.textAnim = textAnim;
    }

    @Override
    public final void run() {
        // The drawable is set before the animations start, so the image layer animates with the
        // new picture already in place.
        holder.outer.previewImage.setImageDrawable(drawable);
        holder.outer.imageLayer.startAnimation(imageAnim);
        holder.outer.textLayer.startAnimation(textAnim);
    }
}
