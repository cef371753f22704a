package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.article5.IntRect;
import app.article5.Link;
import app.article5.Page;
import app.listeners.IdleTimeoutActivity;
import app.render.PageRenderer;
import logging.Logger;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import pdf.PdfDocumentController;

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
    public HighlightOverlay selectedHighlight;
    public RenderCache searchCache;
    /** Where the page was last drawn, in view coordinates. */
    public final RectF bounds = new RectF();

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

    /** Overlays hide while the hosting activity is gone or finishing. */
    public static boolean isVisible(IdleTimeoutActivity activity, Object element) {
        return element != null && activity != null && !activity.isFinishing();
    }

    /** Drops the page's overlays, so that loadTiles finds them again. */
    public void reset() {
        highlights = null;
        selectedHighlight = null;
        searchCache = null;
    }

    public void invalidateLayout() {
        view.postInvalidate();
    }

    /** Builds the link underlines of the page off the main thread, then redraws the view if it is still there. */
    public Disposable loadTiles(WeakReference<? extends BaseRenderView> ref) {
        final Page target = page;
        return Completable.fromAction(() -> {
            ArrayList list = new ArrayList<>();
            if (target != null && target.links != null) {
                for (Link link : target.links) {
                    for (IntRect r : link.getRects()) {
                        list.add(new HighlightOverlay(r.toRectF(1.0F), 1, link));
                    }
                }
            }
            if (page == target) {
                highlights = list;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            BaseRenderView v = ref.get();
            if (v != null) {
                v.invalidate();
            }
        }, Logger::log);
    }

    /** Number of overlays drawn over the page. */
    public int getOverlayCount(float scale) {
        return highlights != null ? highlights.size() : 0;
    }

    /**
     * Draws the page's overlays where and at the scale the page was last drawn (the spread's
     * origin and counts passed in are not needed for that); the selected one is drawn activated.
     */
    public void drawOverlays(Canvas canvas, float x, float y, int count, int total, boolean rightPage) {
        if (page == null || page.bounds == null || page.bounds.width == 0) {
            return;
        }
        float scale = bounds.width() / page.bounds.width;
        drawOverlays(highlights, canvas, bounds.left, bounds.top, scale, scale, selectedHighlight);
    }

    /** The PDF page is still being fetched: a loader shows over it. */
    public boolean isLoading(PdfDocumentController controller) {
        return controller != null && page != null && controller.getDocument(page.number, false) == null;
    }

    /** The base image of the page from the page archive; null when there is none. */
    public Bitmap renderBitmap(int number) {
        Bitmap[] layers = page == null ? null : PageRenderer.renderPageFiles(page.layout.getLibraryItem().getPagesFile(), number);
        return layers != null ? layers[0] : null;
    }

    /** With a preview drawn, the loader hides its logo. */
    public boolean hasPreview() {
        return preview != null;
    }
}
