package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import java.lang.ref.Reference;

/**
 * Runnable posted to a page's view that redraws it, when the view is still alive.
 */
public final class PageRedrawTask implements Runnable {
    public final PageView pageView;
    public final Reference viewRef;

    public PageRedrawTask(PageView pageView, Reference viewRef) {
        this.pageView = pageView;
        this.viewRef = viewRef;
    }

    @Override
    public final void run() {
        View view = (View) viewRef.get();
        if (view != null) {
            view.invalidate();
        }
    }
}
