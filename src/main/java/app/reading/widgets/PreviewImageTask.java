package app.reading.widgets;

import android.graphics.drawable.Drawable;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview.PreviewHolder;

/**
 * Runnable that puts the loaded page image on the holder's front preview, without animation.
 */
public final class PreviewImageTask implements Runnable {
    public final PreviewHolder holder;
    public final Drawable drawable;

    public PreviewImageTask(PreviewHolder holder, Drawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        holder.outer.frontPreview.setImageDrawable(drawable);
    }
}
