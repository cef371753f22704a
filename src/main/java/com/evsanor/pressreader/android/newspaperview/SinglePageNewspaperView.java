/*
 * Renders one newspaper page at a time with its neighbours beside it, using three display boxes
 * for the current, next and previous page. setCurrentPage loads the current box, takes the zoom
 * from a per-issue fit-width preference and, when isFitToWidth() is false, fills the neighbour
 * boxes; canScrollFurther rotates the boxes once the horizontal offset passes a threshold, so a
 * neighbour becomes current without reloading. Each PageDisplayBox derives fit-height and
 * fit-width scales from the view size and page bounds. onPagesChanged, run from the constructor,
 * installs the detectors that drive taps, double-tap zoom and long presses.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

import display.DisplayUtils;
import app.di2.AppComponent2;
import app.article5.Page;
import app.article5.PageSlot;
import app.navigation.AppNavigator;
import app.reading.PageReading;

import java.lang.ref.WeakReference;

public class SinglePageNewspaperView extends BaseRenderView {
    /**
     * The boxes are created by onLayoutChanged and stay null until then; canScrollFurther rotates
     * these references, so one box object moves between roles instead of being reloaded.
     */
    public PageDisplayBox currentBox;
    public PageDisplayBox nextBox;
    public PageDisplayBox prevBox;

    public SinglePageNewspaperView(Context context, AttributeSet attr) {
        super(context, attr);
        onPagesChanged();
    }

    /** Redraws the page, so that its tiles are asked for at the settled scale. */
    @Override
    public final void onScaleSettled() {
        currentBox.invalidateLayout();
    }

    @Override
    public final void onLayoutChanged() {
        // Replacing the boxes drops any loaded pages and scales; each box needs
        // PageDisplayBox.setPage before it has anything to draw.
        currentBox = new PageDisplayBox();
        nextBox = new PageDisplayBox();
        prevBox = new PageDisplayBox();
    }

    /**
     * Loads nextBox with the page after the current one.
     */
    @Override
    public final void setFitWidthMode(boolean force) {
        // After canScrollFurther moves nextBox into currentBox both fields point at the same box;
        // a fresh one is created here so loading the neighbour does not overwrite the new current
        // page.
        if (nextBox == currentBox)
            nextBox = new PageDisplayBox();

        // When the current page has no linked next page, nextBox receives getNextPage() and the
        // method returns.
        if (this.currentPage != null && !this.currentPage.hasNext()) {
            if (isPremiumUser() && this.currentPage.hasNext())
                PageDisplayBox.setPage(nextBox, getPageNPlus1(), force);
            else
                PageDisplayBox.setPage(nextBox, this.currentPage.getNextPage(), force);
            return;
        }

        // Otherwise nextBox is replaced with an empty box that is filled only for premium users on
        // a non-slot page with a next page; while it has no page it measures 0 wide, so onDraw
        // skips it and canScrollFurther will not switch to it.
        nextBox = new PageDisplayBox();
        if (isPremiumUser() && this.currentPage != null && this.currentPage.hasNext() && !(this.currentPage instanceof PageSlot)) {
            PageDisplayBox.setPage(nextBox, getPageNPlus1(), force);
        }
    }

    /**
     * Mirror of setFitWidthMode for prevBox, using getPreviousPage() or getPage0().
     */
    @Override
    public final void setDoublePageMode(boolean force) {
        // Same aliasing case as in setFitWidthMode, arising after a swap towards the previous
        // page.
        if (prevBox == currentBox)
            prevBox = new PageDisplayBox();

        if (this.currentPage != null && !this.currentPage.hasPrevious()) {
            if (isPremiumUser() && this.currentPage.hasPrevious())
                PageDisplayBox.setPage(prevBox, getPage0(), force);
            else
                PageDisplayBox.setPage(prevBox, this.currentPage.getPreviousPage(), force);
            return;
        }

        prevBox = new PageDisplayBox();
        if (isPremiumUser() && this.currentPage != null && this.currentPage.hasPrevious() && !(this.currentPage instanceof PageSlot)) {
            PageDisplayBox.setPage(prevBox, getPage0(), force);
        }
    }

    @Override
    public final void resetView() {
        if (currentBox!=null)
            currentBox.release();

        super.resetView();
    }

    @Override
    public final void onFitModeChanged(boolean isFitWidthMode) {
        // Stores the mode under a key built from the issue's cid, e.g. cid "abc" gives
        // "Newspaperview_fitwidth_single_abc", which isFitWidth reads back; currentPage must be
        // set.
        AppComponent2.getInstance().getTokenProvider().getPreferences().edit()
                .putBoolean(String.format("Newspaperview_fitwidth_single_%s", currentPage.layout.getIssue().getCid()), isFitWidthMode)
                .apply();
    }

    /**
     * Returns true only when the boxes were rotated; during a scale gesture nothing happens.
     * Inside, currentPage is a local holding the box's page and shadows the field.
     */
    @Override
    public final boolean canScrollFurther() {
        if (!isScaling) {
            Page currentPage = currentBox.page.page;

            // Scrolled far enough to the right: the previous page becomes the current one
            if (offsetX > 0 && velocityX > 0 && prevBox.getCurrentPage() > 0) {
                // Example: a previous page 600 px wide at its own scale and a current centering
                // margin of 60 give maxDelta 360; offsetX 400 swaps, and offsetX then becomes 400
                // - 600 - PAGE_GAP.
                float maxDelta = prevBox.getRowAt(prevBox.getOffset(fitWidth)) / 2 + currentBox.getPageCount();
                if (offsetX >= maxDelta) {
                    this.currentPage = prevBox.page.page;
                    nextBox.release();
                    nextBox = currentBox;
                    currentBox = prevBox;
                    setDoublePageMode(false);
                    offsetX = offsetX - currentBox.getRowAt(currentBox.getOffset(fitWidth)) - BaseRenderView.PAGE_GAP;
                    offsetY = 0;
                    updatePageLayout();
                    return true;
                }
            }

            // Scrolled far enough to the left: the next page becomes the current one
            if (offsetX < 0 && velocityX < 0 && nextBox.getCurrentPage() > 0) {
                int leftDisplay;
                int nextDelta;
                // The threshold depends on the mode. Example outside fit-to-width: a current page
                // 800 px wide and a next-box margin of 50 give 400 - 50 = 350, so a leftward
                // offset beyond -350 swaps.
                if (isFitToWidth()) {
                    leftDisplay = currentBox.getCurrentPage();
                    nextDelta = nextBox.getPageIndexAt(nextBox.getOffset(fitWidth)) * 2;
                } else {
                    leftDisplay = currentBox.getCurrentPage()/2;
                    nextDelta = nextBox.getPageCount();
                }

                if (Math.abs(offsetX) > leftDisplay - nextDelta) {
                    this.currentPage = nextBox.page.page;
                    prevBox.release();
                    prevBox = currentBox;
                    currentBox = nextBox;
                    setFitWidthMode(false);
                    // The old current page's width is added back, e.g. width 800 and offsetX -360
                    // give 440 + PAGE_GAP.
                    offsetX = prevBox.getCurrentPage() + offsetX + BaseRenderView.PAGE_GAP;
                    offsetY = 0;
                    updatePageLayout();
                    return true;
                }
            }

            // Non-premium users cannot move to a linked neighbour; instead an edge glow starts and
            // offsetX is clamped, right-aligning the page when zoomed past fit width or returning
            // it to the centering margin otherwise.
            if (currentPage != null && !isPremiumUser() && (currentPage.hasPrevious() || currentPage.hasNext())) {
                float pageWidth = currentPage.bounds.toRectF(zoom).width();

                if (offsetX + pageWidth + currentBox.getPageCount() < getViewWidth() && currentPage.hasNext()) {
                    startBottomGlow();
                    if (currentBox.isZoomAllowed(zoom)) {
                        offsetX = getViewWidth() - pageWidth;
                    } else {
                        offsetX = currentBox.getPageCount();
                    }
                } else if (offsetX > currentBox.getPageCount() && currentPage.hasPrevious()) {
                    startTopGlow();

                    if (currentBox.isZoomAllowed(zoom)) {
                        offsetX = 0;
                    } else if (velocityX > 0) {
                        offsetX = currentBox.getPageCount();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Used after a box rotation: reloads fitWidth from preferences, sets zoom to the new current
     * box's fit scale, restarts its tile loading and notifies the listener of the page change.
     */
    public final void updatePageLayout() {
        fitWidth = isFitWidth();
        zoom = currentBox.getOffset(fitWidth);

        currentBox.page.reset();
        currentBox.reset();

        currentBox.invalidateLayout();
        postInvalidate();

        if (getListener() != null) {
            ((NewspaperView.RenderListener) getListener()).onPageChanged(currentPage);
        }
    }

    public final boolean isFitWidth() {
        boolean isFitWidth = false;

        if (currentPage != null) {
            SharedPreferences prefs = AppComponent2.getInstance().getTokenProvider().getPreferences();
            // A missing preference defaults to fit width; with no current page the result is
            // false.
            isFitWidth = prefs.getBoolean(String.format("Newspaperview_fitwidth_single_%s", currentPage.layout.getIssue().getCid()), true);
        }

        return isFitWidth;
    }

    @Override
    public final void onPagesChanged() {
        gestureDetector = new GestureDetector(getContext(), new GestureHandler());

        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public final boolean onDoubleTap(MotionEvent e) {
                updateReadingMap();

                boolean res = false;
                // Taps above the page top, the padding plus the vertical centering offset, are
                // ignored and return false; below it the zoom point is passed relative to that
                // top.
                float top = computeVerticalOffset(currentPage, zoom);
                if (e.getRawY() > top + getPaddingTop()) {
                    if (!hasPageContent()) {
                        showNoZoomsDialog();
                    } else {
                        res = zoomTo(currentBox, fitWidth, null, e.getRawX(), e.getRawY() - top, null);
                    }

                }

                return res;
            }

            @Override
            public final boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

            @Override
            public final boolean onSingleTapConfirmed(MotionEvent e) {
                boolean res = false;
                if (currentPage == null)
                    return false;

                PageView page = currentBox.page;
                if (page.page != null && page.page.bounds != null) {
                    float x = e.getRawX() - offsetX;

                    // Outside of layout-fullscreen mode the visible frame's top is subtracted
                    Rect rect = new Rect();
                    if ((AppNavigator.findActivity(getContext()).getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
                        AppNavigator.findActivity(getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    }

                    // In layout-fullscreen mode rect stays empty, so rect.top is 0 and only
                    // padding, scroll and centering offsets are removed.
                    float y = e.getRawY() - rect.top - getPaddingTop();
                    y -= offsetY;
                    y -= computeVerticalOffset(currentPage, zoom);

                    // x and y are view pixels relative to the page origin, not divided by zoom as
                    // in onLongPressed.
                    res = handleTap(page, x, y, true, true);
                }

                return res;
            }
        });
        scaleDetector = new SafeScaleGestureDetector(getContext(), new BaseRenderView.ScaleHandler());
        setOnTouchListener(new TouchHandler());
    }

    @Override
    public PageReading.PageItem[] getRenderViewReadingMapData() {
        // Describes the visible part of the current page as fractions of its size. Example: a page
        // 1000 px wide, offsetX -250 and view width 500 give left 0.25 and visible width 0.5. The
        // zoom is also passed as a percentage over screen density and relative to the box's fit
        // scale; the single slot stays null when currentBox is null.
        PageReading.PageItem[] pages = new PageReading.PageItem[1];

        if (null != currentBox) {
            pages[0] = new PageReading.PageItem(
                    -offsetX / currentBox.getCurrentPage(),
                    -offsetY / currentBox.getColumnCount(),
                    getViewWidth() / (float) currentBox.getCurrentPage(),
                    getViewHeight() / (float) currentBox.getColumnCount(), 100 * zoom / DisplayUtils.density
                    , zoom / currentBox.getOffset(fitWidth), 1, currentPage.number);
        }

        return pages;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Loader views are cleared each frame; draw re-adds one for every box still loading.
        getNewspaperRenderView().resetLoaderViews();

        if (currentBox == null || currentBox.page.page == null)
            return;

        if (highlightedArticle == null) {
            highlightArticle = false;
        }

        float currentPageOffsetY = computeVerticalOffset(currentBox.page.page, zoom);
        // The current box uses the view zoom, while the neighbours below are drawn at their own
        // fit scale.
        currentBox.draw(canvas, 0 + offsetX, offsetY + getPaddingTop() + currentPageOffsetY, zoom, true);

        if (!isScaling && highlightArticle) {
            float left = offsetX;
            float top = offsetY + getPaddingTop();
            float scale = this.zoom;

            top += currentPage.bounds.top * zoom;

            // The highlighted article lies on the displayed page: scale to that page's height
            if (currentBox.page != null && currentBox.page.page != null) {
                if (highlightedArticle != null && highlightedArticle.page.number == currentBox.page.page.number) {
                    // Scale follows the height ratio of currentPage to the box's page, e.g. zoom 2
                    // with heights 1000 and 500 gives 4.
                    scale = scale * currentPage.bounds.height / currentBox.page.page.bounds.height;

                    top = offsetY + getPaddingTop() + currentBox.page.page.bounds.top * zoom;
                }

            }

            top += currentPageOffsetY;
            drawHighlights(canvas, left, top, scale);

        }

        // Neighbours are drawn only when their width at the view zoom is above 0.
        if (nextBox.getCurrentPage() > 0) {
            float siblingNextXOffset = getSiblingNextX();
            nextBox.draw(canvas, siblingNextXOffset, getPaddingTop() + computeVerticalOffset(nextBox.page.page,
                    nextBox.getOffset(fitWidth)), nextBox.getOffset(fitWidth), false);
        }

        if (prevBox.getCurrentPage() > 0) {
            float siblingPrevXOffset = getSiblingPrevX();
            prevBox.draw(canvas, siblingPrevXOffset, getPaddingTop() + computeVerticalOffset(prevBox.page.page,
                    prevBox.getOffset(fitWidth)), prevBox.getOffset(fitWidth), false);
        }

        super.onDraw(canvas);
    }

    /**
     * Null pages are ignored. The box is loaded first because recycle, run by setPage, computes
     * the scales that getOffset reads; zoom is set before offsetX because the centering margin is
     * measured at zoom. Example: a view 1080 px wide and a page 900 px wide at that zoom give
     * offsetX 90.
     */
    @Override
    public void setCurrentPage(Page page, boolean force) {
        if (page == null)
            return;

        highlightedArticle = null;
        currentPage = page;
        PageDisplayBox.setPage(currentBox, page, force);

        fitWidth = isFitWidth();
        zoom = currentBox.getOffset(fitWidth);
        offsetX = currentBox.getPageCount();
        offsetY = 0;

        // Neighbour boxes are filled only when isFitToWidth() is false.
        if (!isFitToWidth()) {
            setFitWidthMode(force);
            setDoublePageMode(force);
        }

        currentBox.page.reset();
        currentBox.reset();
        currentBox.invalidateLayout();
        postInvalidate();

        if (getListener() != null) {
            ((NewspaperView.RenderListener) getListener()).onPageChanged(page);
        }
    }

    @Override
    public final void onLongPressed(MotionEvent motionEvent) {

        if (currentPage != null && isTouchUnlocked() && isShown() && canStartAnimation() && getListener() != null) {
            // Falls back to currentPage when the box has no page.
            Page smallPage = currentBox.page.page != null ? currentBox.page.page : currentPage;

            float x = motionEvent.getRawX() - offsetX;
            float y = motionEvent.getRawY() - getPaddingTop() - offsetY;
            y -= computeVerticalOffset(currentPage, zoom);

            // Dividing by zoom turns view pixels into unscaled page units before dispatch.
            x = x / zoom;
            y = y / zoom;
            dispatchPageTap(motionEvent, smallPage, x, y);
        }
    }

    @Override
    public final boolean isSinglePage() {
        return true;
    }

    @Override
    public BasePageDisplayBox getDisplayBox() {
        return currentBox;
    }

    @Override
    public BasePageDisplayBox getSiblingBoxNext() {
        return nextBox;
    }

    @Override
    public BasePageDisplayBox getSiblingBoxPrev() {
        return prevBox;
    }

    /**
     * Holds one PageView and its two fit scales; the measurement methods use the enclosing view's
     * zoom and size.
     */
    public final class PageDisplayBox implements BasePageDisplayBox {
        public final PageView page = createPageView();
        public float fitScale;
        public float fitWidthScale;

        @Override
        public final void recycle() {

            // fitScale fits the page height and fitWidthScale the page width (getRowAt(1) is the
            // width at scale 1); fitScale is capped at fitWidthScale and replaced by it in
            // landscape. Example: view 1080x1920 and page 1000x1500 give 1.28 capped to 1.08; view
            // 1920x1080 gives 1.92 for both.
            fitScale = 0;
            float height = getViewHeight();
            float width = getViewWidth();
            if (page.page != null) {
                fitScale = height / page.page.bounds.height;
            }

            // Without a page getRowAt returns 0 and the float division yields infinity, or NaN for
            // a zero-width view.
            fitWidthScale = width / getRowAt(1);

            if (fitScale > fitWidthScale) {
                fitScale = fitWidthScale;
            }

            if (height < width) {
                fitScale = fitWidthScale;
            }
        }

        @Override
        public final void reset() {
            // Passes the view through a WeakReference and registers the result of loadTiles with
            // effectsHolder.
            effectsHolder.add(page.loadTiles(new WeakReference<>(SinglePageNewspaperView.this)));
        }

        @Override
        public final int getColumnCount() {
            // Page height in pixels at the view's current zoom.
            return getTileIndexAt(zoom);
        }

        @Override
        public final int getCurrentPage() {
            // Page width in pixels at the view's current zoom, 0 without a page; callers use it as
            // the box's width.
            return getRowAt(zoom);
        }

        @Override
        public final boolean isVisibleAt(float offset) {
            return true;
        }

        @Override
        public final boolean isZoomAllowed(float offset) {
            // True only when the given scale is nonzero and above the fit-width scale, i.e. the
            // page is wider than the view.
            return offset != 0 && fitWidthScale != 0 && offset > fitWidthScale;
        }

        @Override
        public final float getMinScale() {
            return fitWidthScale;
        }

        @Override
        public final int getPageCount() {
            // Horizontal centering margin at the view's current zoom.
            return getPageIndexAt(zoom);
        }

        @Override
        public final int getRowAt(float zoom) {
            if (page.page == null)
                return 0;

            RectF bounds = page.page.bounds.toRectF(zoom);
            return (int) bounds.width();
        }

        @Override
        public final int getPageIndexAt(float zoom) {
            if (isZoomAllowed(zoom))
                return 0;

            // Example: a view 1080 px wide and a page 900 px wide give 90; past fit width the
            // margin is 0, so no centering is applied.
            return (getViewWidth() - getRowAt(zoom)) / 2;
        }

        @Override
        public final int getTileIndexAt(float zoom) {
            if (page.page == null)
                return 0;

            RectF bounds = page.page.bounds.toRectF(zoom);
            return (int) bounds.height();
        }

        @Override
        public final float getScale() {
            return fitScale;
        }

        @Override
        public final float getOffset(boolean fitWidth) {
            // Returns the scale for the given mode: fitWidthScale when true, fitScale otherwise.
            return fitWidth ? fitWidthScale : fitScale;
        }

        public final void draw(Canvas canvas, float offsetX, float offsetY, float zoom, boolean visible) {
            // Slot pages and empty boxes draw nothing, and so show no loader.
            if (page.page == null || (page.page instanceof PageSlot)) {
                return;
            }

            page.draw(canvas, zoom, offsetX, offsetY, visible);

            if (controller != null && page.isLoading(controller)) {
                // The loader is placed at the horizontal centre of the page.
                getNewspaperRenderView().updateLoader(page.page.number,
                        offsetX + getCurrentPage() / 2f, page.hasPreview(),
                        controller.pdfDocument != null);
            }

            int size = page.getOverlayCount(zoom);
            page.drawOverlays(canvas,
                    offsetX, offsetY,
                    size, size, true);
        }

        @Override
        public final void invalidateLayout() {
            page.invalidateLayout();
        }

        @Override
        public final boolean hasContent() {
            return fitWidth;
        }

        @Override
        public final boolean isBusy() {
            return page.page.hasPrevious();
        }

        @Override
        public final boolean hasNext() {
            return page.page.hasNext();
        }


        @Override
        public final PageView[] getTiles() {
            if (page != null) {
                return new PageView[]{page};
            }
            return null;
        }

        public final void release() {
            page.release();
        }

        /**
         * Reloads the box only when forced or when the page reference differs. recycle runs right
         * after the page is set because the scales need its bounds, and the tile request then uses
         * the tile-aligned viewport and the box's scale for the view's current fitWidth.
         */
        public static void setPage(PageDisplayBox box, Page page, boolean force) {
            boolean isChanged = force || box.page.page != page;
            if (isChanged) {
                box.page.setPage(page);
                box.recycle();

                Rect viewport = box.outer().alignToTiles(new Rect(0, 0, box.outer().getViewWidth(), box.outer().getViewHeight()));

                if (box.page.page != null) {
                    box.page.renderTiles(new PageTiles(box.page.page.number, viewport, box.getOffset(box.outer().fitWidth)));
                }
            }
        }

        // Gives the static setPage access to the enclosing view
        private SinglePageNewspaperView outer() {
            return SinglePageNewspaperView.this;
        }
    }
}
