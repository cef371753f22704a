/*
 * Consumer with two behaviours chosen by kind. Kind 0 receives a Boolean and, when it is true,
 * asks the tiled page's view to redraw. Any other kind shows the received throwable as an error in
 * the collection picker dialog.
 */
package com.evsanor.pressreader.android.newspaperview;

import dialogs.CollectionPickerDialog;

import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class InvalidateConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public InvalidateConsumer(Object t, int k) {
        this.kind = k;
        this.target = t;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                BaseRenderView.TiledPageView tiledPageView = (BaseRenderView.TiledPageView) this.target;
                Boolean bool = (Boolean) obj;
                Objects.requireNonNull(tiledPageView);
                if (bool.booleanValue()) {
                    // postInvalidate can be called from any thread and schedules the redraw on the
                    // UI thread.
                    tiledPageView.view.postInvalidate();
                    return;
                }
                return;
            default:
                ((CollectionPickerDialog) this.target).showError((Throwable) obj);
                return;
        }
    }
}
