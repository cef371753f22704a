/*
 * Callable that renders the bitmap for the requested page index and returns it only if that page
 * is still the one shown when rendering finishes.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class BitmapRenderCallable implements Callable {
    public final BaseRenderView.SimplePageView pageRenderer;
    public final BaseRenderView.PageTiles request;

    public BitmapRenderCallable(BaseRenderView.SimplePageView simplePageView, BaseRenderView.PageTiles pageTiles) {
        this.pageRenderer = simplePageView;
        this.request = pageTiles;
    }

    @Override
    public final Object call() {
        PageView pageView = this.pageRenderer;
        BaseRenderView.PageTiles pageTiles = this.request;
        Objects.requireNonNull(pageView);
        Bitmap renderBitmap = pageView.renderBitmap(pageTiles.pageIndex);
        // The page was switched while rendering, so the result is stale
        if (pageView.page != null && pageView.page.number == pageTiles.pageIndex) {
            return renderBitmap;
        }
        // A page mismatch, or a page that has become null, ends the call with an exception instead
        // of a value, so a bitmap for the wrong page is never returned.
        throw new RuntimeException();
    }
}
