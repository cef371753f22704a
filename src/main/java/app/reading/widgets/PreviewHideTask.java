/*
 * Runnable that, when run, calls hide on the outer preview of the given holder.
 */
package app.reading.widgets;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview.PreviewHolder;

public final class PreviewHideTask implements Runnable {
    public final PreviewHolder holder;

    public PreviewHideTask(PreviewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.outer.hide();
    }
}
