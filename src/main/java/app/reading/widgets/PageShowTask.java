package app.reading.widgets;

import android.graphics.drawable.Drawable;
import android.view.animation.AnimationSet;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview.PreviewHolder;

/**
 * Runnable that puts the new page image on the back preview and starts the slide-fade of both
 * containers: the front one out, the back one in.
 */
public final class PageShowTask implements Runnable {
    public final PreviewHolder holder;
    public final Drawable drawable;
    public final AnimationSet out;
    public final AnimationSet in;

    public PageShowTask(PreviewHolder holder, Drawable drawable, AnimationSet out, AnimationSet in) {
        this.holder = holder;
        this.drawable = drawable;
        this.out = out;
        this.in = in;
    }

    @Override
    public final void run() {
        holder.outer.backPreview.setImageDrawable(drawable);
        holder.outer.frontContainer.startAnimation(out);
        holder.outer.backContainer.startAnimation(in);
    }
}
