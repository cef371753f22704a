package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.article5.Page;
import app.listeners.IdleTimeoutActivity;

/**
 * One page slot of a BaseRenderView: the page shown, its preview bitmap and the overlays drawn
 * over it.
 */
public abstract class PageView {
    public final View view;
    public Page page;
    public Bitmap preview;
    public float previewScale = 1.0F;
    public ArrayList highlights;
    public ConcurrentLinkedQueue icons;
    public Object selectedHighlight;
    public RenderCache searchCache;

    public PageView(View view) {
        this.view = view;
    }

    public abstract void draw(Canvas canvas, float scale, float offsetX, float offsetY, boolean idle);

    public abstract void renderTiles(BaseRenderView.PageTiles request);

    public abstract boolean isLoaded();

    public abstract IdleTimeoutActivity getActivity();

    public void setPage(Page page) {
        this.page = page;
    }

    public void release() {
        Bitmap bitmap = preview;
        preview = null;
        if (bitmap != null) {
            bitmap.recycle();
        }
        searchCache = null;
        selectedHighlight = null;
    }

    /** Draws each element at the page offset; the selected one is drawn activated. */
    public final void drawOverlays(Collection items, Canvas canvas, float x, float y, float scale, float ratio, Object selected) {
        if (items == null) {
            return;
        }
        for (Object item : items) {
            ((RenderableElement) item).render(canvas, x, y, scale, ratio, item == selected, ratio);
        }
    }
}
