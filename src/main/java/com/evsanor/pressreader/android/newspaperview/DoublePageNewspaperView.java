/*
 * Renders a newspaper as two-page spreads and keeps three SpreadBox objects: the spread on screen,
 * and the spreads before and after it, which are drawn beside it while the user drags.
 * setCurrentPage pairs the chosen page with its partner, sizes the spread and fills the
 * neighbours. canScrollFurther rotates the three boxes once a drag passes a threshold, and
 * otherwise clamps offsetX. The gesture callbacks built in onPagesChanged map screen touches to a
 * page, and to a point on that page, by undoing offsetX, offsetY and zoom. Each SpreadBox scales
 * its right page so that both halves share the first page's height, and most of its size getters
 * measure at the outer view's zoom.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import app.di2.AppComponent2;
import app.article5.Page;
import app.article5.PageSlot;
import app.navigation.AppNavigator;
import app.reading.PageReading.PageItem;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.NewspaperView;

import java.lang.ref.WeakReference;
import java.util.Objects;

import io.reactivex.internal.util.OpenHashSet;
import display.DisplayUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DoublePageNewspaperView extends BaseRenderView {

    public SpreadBox currentSpread;

    public SpreadBox nextSpread;
    public SpreadBox prevSpread;

    /**
     * Shadow for the gutter of PDF spreads; the constructor sets its alpha to 180 of 255.
     */
    public final Drawable spreadShadow = getResources().getDrawable(R.drawable.spread_shadow);

    /**
     * Horizontal room kept beside a spread that has one page: the navigation panel width plus
     * PAGE_GAP. It is used as that spread's resting offsetX and in the tap tests.
     */
    public static final float spreadGap = NewspaperView.getNavigationPanelWidth() + PAGE_GAP;

    /**
     * Slack of 5 times DisplayUtils.density, added around the spread's edges in hit tests so that
     * taps just outside a page still count.
     */
    public static final float tapMargin = 5 * DisplayUtils.density;

    public DoublePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spreadShadow.setAlpha(180);
        onPagesChanged();
    }

    /**
     * Builds new gesture and scale detectors and a new touch listener on each call, so no state
     * held by earlier handler objects carries over.
     */
    @Override
    public final void onPagesChanged() {
        gestureDetector = new GestureDetector(getContext(), new GestureHandler());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (currentPage == null) {
                    return false;
                }
                float x = e.getX();
                // getPageCount is the spread's left margin at the current zoom, and 0 when zoomed
                // past fit width. This branch therefore catches taps in the empty area left of the
                // spread, except on spreads that hold only a right page.
                if (!currentSpread.isBusy() && x < currentSpread.getPageCount() - tapMargin) {
                    // tap left of the spread
                    Animation animation = getAnimation();
                    // A running animation is cancelled first, so that the scroll starts from a
                    // still view.
                    if (animation != null && !animation.hasEnded())
                        animation.cancel();

                    scrollToNextPage(0);
                    return false;
                } else if (!currentSpread.isInitialized() && x > (currentSpread.getCurrentPage() +
                        (currentSpread.isBusy() ? spreadGap : currentSpread.getPageCount()) + tapMargin)) {
                    // tap right of the spread
                    Animation animation = getAnimation();
                    if (animation != null && !animation.hasEnded())
                        animation.cancel();

                    // The right-edge test above compares x with the spread width plus the left
                    // margin, or plus spreadGap when only a right page is shown. It skips spreads
                    // that hold only a left page.
                    scrollToPreviousPage(0);
                    return false;
                }

                // On a one-page spread, tile is that page; otherwise it is the left page, whose
                // scaled width splits the spread into halves.
                PageView tile = currentSpread.leftPage.page != null ? currentSpread.leftPage : currentSpread.rightPage;
                if (tile.page == null || tile.page.bounds == null) {
                    return false;
                }
                boolean hrefAllowed = true;
                float x0 = e.getRawX() - offsetX;
                float width = tile.page.bounds.width * zoom;
                PageView targetTile = currentSpread.rightPage;
                // A tap at or left of the left page's width, or any tap on a spread with no right
                // page, goes to tile. Otherwise x0 is shifted into the right page's own frame; for
                // example, width 540 and x0 700 give 160.
                if (currentSpread.rightPage.page == null || x0 <= width) {
                    // On a one-page spread, a tap outside the page's horizontal extent still
                    // reaches handleTap, but with hrefAllowed false.
                    if (currentSpread.leftPage.page == null || currentSpread.rightPage.page == null) {
                        RectF pageRect = currentSpread.leftPage.page != null ? currentSpread.leftPage.page.bounds.toRectF(zoom) : currentSpread.rightPage.page.bounds.toRectF(zoom);
                        if (currentSpread.leftPage.page != null && !pageRect.contains(x0, pageRect.top)) {
                            hrefAllowed = false;
                        }
                        // With only a right page, getCurrentPage equals that page's width up to
                        // int truncation, so the x tested here is about x0.
                        if (currentSpread.rightPage.page != null && !pageRect.contains(x0 - width + currentSpread.getCurrentPage(), pageRect.top)) {
                            hrefAllowed = false;
                        }
                    }
                    targetTile = tile;
                } else {
                    x0 -= width;
                }
                Rect contentViewRect = new Rect();
                // Unless the window lays out fullscreen, the visible frame's top is subtracted
                // from rawY. In fullscreen layout the rect stays all zeros, so nothing is
                // subtracted.
                if ((AppNavigator.findActivity(getContext()).getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
                    AppNavigator.findActivity(getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(contentViewRect);
                }
                float y0 = e.getRawY() - contentViewRect.top - getPaddingTop();
                // y becomes page-relative by removing the vertical pan and the centring offset
                // from computeVerticalOffset.
                return handleTap(targetTile, x0, y0 - offsetY - computeVerticalOffset(currentPage, zoom),
                        AppComponent2.getInstance().getTokenProvider().getSingleTapZoom(), hrefAllowed);
            }

            // A double tap zooms the spread around the tap point. It does so only when the tap
            // falls inside the spread horizontally and below the top padding. When the spread has
            // no page content, a dialog is shown instead.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float y0 = computeVerticalOffset(currentPage, zoom);
                if (!currentSpread.isVisibleAt(e.getX())) {
                    return false;
                }
                updateReadingMap();
                if (e.getRawY() <= getPaddingTop()) {
                    return false;
                }
                if (!hasPageContent()) {
                    showNoZoomsDialog();
                    return false;
                }
                return zoomTo(currentSpread, fitWidth, null, e.getRawX(), e.getRawY() - y0, null);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        scaleDetector = new DoublePageScaleDetector(getContext(), new ScaleHandler());
        setOnTouchListener(new TouchHandler());
    }

    /** Redraws the spread, so that its tiles are asked for at the settled scale. */
    @Override
    public final void onScaleSettled() {
        // Only the current spread is redrawn; the sibling spreads keep their layout.
        currentSpread.invalidateLayout();
    }

    /**
     * Starts over with three empty spreads. They hold no pages until setCurrentPage and the
     * neighbour builders fill them, and onDraw reads currentSpread at once.
     */
    @Override
    public final void onLayoutChanged() {
        currentSpread = new SpreadBox();
        nextSpread = new SpreadBox();
        prevSpread = new SpreadBox();
    }

    /**
     * Fills nextSpread with the spread that follows the current one; force makes setPages reload
     * tiles even when the pages are unchanged.
     */
    @Override
    public final void setFitWidthMode(boolean force) {
        // A fresh box is made when nextSpread is the same object as currentSpread, so that filling
        // it cannot change the spread on screen.
        if (nextSpread == currentSpread) {
            nextSpread = new SpreadBox();
        }
        // At the end of the page list the next spread is left empty. Its width is then 0, so
        // onDraw and canScrollFurther ignore it.
        if (currentPage == null || currentPage.getNextPage() == null || currentPage.isLast()) {
            nextSpread = new SpreadBox();
            return;
        }
        Page next = null;
        Page nextNext = null;
        if (rightToLeft) {
            // Right to left, page 2 gets a one-page next spread; otherwise the next spread takes
            // the following two pages.
            if (currentPage.number == 2) {
                next = currentPage.getNextPage();
            } else {
                next = currentPage.getNextPage();
                nextNext = currentPage.getNextPage().getNextPage();
            }
        } else {
            // Left to right, a first page that is not a PageSlot stands alone, so the next spread
            // starts right after it. Otherwise the current spread already holds currentPage and
            // its successor, so the next spread starts two pages on, and getPageNPlus1 fills a
            // missing partner. Example: current pages 4 and 5 give next pages 6 and 7.
            if (currentPage.isFirst() && !(currentPage instanceof PageSlot)) {
                next = currentPage.getNextPage();
                nextNext = currentPage.getNextPage().getNextPage();
            } else {
                next = currentPage.getNextPage().getNextPage();
                if (next != null) {
                    nextNext = next.getNextPage();
                    if (nextNext == null) {
                        nextNext = getPageNPlus1();
                    }
                }
            }
        }

        if (next != null) {
            SpreadBox.setPages(nextSpread, next, nextNext, force);
        }
    }

    /**
     * Fills prevSpread with the spread before the current one, mirroring setFitWidthMode; first
     * pages get an empty box.
     */
    @Override
    public final void setDoublePageMode(boolean force) {
        if (prevSpread == currentSpread) {
            prevSpread = new SpreadBox();
        }
        if (currentPage == null || currentPage.isFirst() || (rightToLeft && currentPage.getPreviousPage().getPreviousPage() == null)) {
            prevSpread = new SpreadBox();
            return;
        }
        Page prev = null;
        Page prevPrev = null;
        if (rightToLeft) {
            // Right to left, the last page's previous spread is the two pages before it, with the
            // earlier page on the left. Elsewhere it skips the current page's partner and takes
            // the pair before that.
            if (currentPage.isLast()) {
                prev = currentPage.getPreviousPage().getPreviousPage();
                prevPrev = currentPage.getPreviousPage();
            } else {
                prev = currentPage.getPreviousPage().getPreviousPage().getPreviousPage();
                prevPrev = currentPage.getPreviousPage().getPreviousPage();
            }
        } else {
            // Left to right, page 2's previous spread is getPage0 beside the page before it, the
            // same pairing setCurrentPage uses for a first page.
            if (currentPage.number == 2) {
                prev = getPage0();
                prevPrev = currentPage.getPreviousPage();
            } else {
                prev = currentPage.getPreviousPage().getPreviousPage();
                prevPrev = currentPage.getPreviousPage();
            }
        }
        SpreadBox.setPages(prevSpread, prev, prevPrev, force);
    }

    @Override
    public final void resetView() {
        // Tiles of the current spread are released before the base reset runs.
        if (currentSpread != null) {
            currentSpread.release();
        }
        super.resetView();
    }

    @Override
    public final void onFitModeChanged(boolean fitMode) {
        // Stores the fit mode per library item, keyed by its cid, so that isFitWidthPreferred can
        // restore it later.
        AppComponent2.getInstance().getTokenProvider().getPreferences().edit()
                .putBoolean(String.format("Newspaperview_fitwidth_%s", currentPage.layout.getLibraryItem().getCid()), fitMode)
                .apply();
    }

    @Override
    public final boolean canScrollFurther() {
        // No spread change happens while a pinch is in progress.
        if (isScaling) {
            return false;
        }
        Page newPage = null;
        // Backward swap: the drag goes right past half the previous spread's width at its own
        // scale, plus the current left margin. Example: a previous spread 1000 px wide and a
        // margin of 100 give a threshold of 600.
        if (offsetX > 0 && velocityX > 0 && prevSpread.getCurrentPage() > 0 &&
                offsetX >= prevSpread.getRowAt(prevSpread.getOffset(fitWidth)) / 2 + currentSpread.getPageCount()) {

            if (rightToLeft) {
                newPage = prevSpread.rightPage.page != null ? prevSpread.rightPage.page : prevSpread.leftPage.page;
            } else {
                newPage = prevSpread.leftPage.page != null ? prevSpread.leftPage.page : prevSpread.rightPage.page;
            }

            currentPage = newPage;

            // Spreads rotate one place: the old next spread releases its tiles, current becomes
            // next, previous becomes current, and setDoublePageMode builds a new previous spread.
            nextSpread.release();

            nextSpread = currentSpread;
            currentSpread = prevSpread;
            setDoublePageMode(false);
            // offsetX is moved back by the new current spread's width plus the gap, so that the
            // picture continues from where the drag left it.
            offsetX = offsetX - currentSpread.getRowAt(currentSpread.getOffset(fitWidth)) - PAGE_GAP;
            offsetY = 0;
            refreshLayout();
            return true;
        } else if (offsetX < 0 && velocityX < 0 && nextSpread.getCurrentPage() > 0) {
            // The forward threshold depends on the mode. In fit-to-width it is the current width
            // minus twice the next spread's margin; otherwise it is half the current width minus
            // that margin. Example: width 1200 and margin 50 in the second case give 550.
            float maxOffset = isFitToWidth() ? currentSpread.getCurrentPage() - nextSpread.getPageIndexAt(nextSpread.getOffset(fitWidth)) * 2
                    : currentSpread.getCurrentPage() / 2 - nextSpread.getPageCount();
            if (Math.abs(offsetX) > maxOffset) {
                newPage = rightToLeft
                        ? (nextSpread.rightPage.page != null ? nextSpread.rightPage.page : nextSpread.leftPage.page)
                        : nextSpread.leftPage.page;
                currentPage = newPage;

                prevSpread.release();
                prevSpread = currentSpread;
                currentSpread = nextSpread;
                setFitWidthMode(false);
                // The mirror of the backward case: offsetX moves on by the width of the spread
                // that was current, plus the gap.
                offsetX = offsetX + prevSpread.getCurrentPage() + PAGE_GAP;
                offsetY = 0;
                refreshLayout();
                return true;
            }
        }


        // Without a swap, offsetX is clamped to the spread's edges; in fit-to-width, hitting an
        // edge also starts an edge glow.
        if (isFitToWidth()) {
            if (currentSpread.isBusy() && offsetX >= 0) {
                startTopGlow();
                offsetX = 0;
            }
            // A left-only spread wider than the view may not scroll past the point where its right
            // edge meets the view's right edge. Example: a view 800 wide and a page 1200 wide give
            // a floor of -400.
            if (currentSpread.isInitialized()) {
                if (currentSpread.leftPage.page.bounds.toRectF(zoom).width() > getViewWidth()
                        && -offsetX + getViewWidth() > currentSpread.leftPage.page.bounds.toRectF(zoom).width()) {
                    startBottomGlow();
                    offsetX = getViewWidth() - currentSpread.leftPage.page.bounds.toRectF(zoom).width();
                }
            }
        } else {
            // Outside fit-to-width, a right-only spread is capped at spreadGap. A left-only spread
            // gets a floor at its resting x: right to left, view width minus spread width minus
            // gap; otherwise, the left margin.
            if (currentSpread.isBusy()) {
                if (offsetX - spreadGap > 0) offsetX = spreadGap;
            } else if (currentSpread.isInitialized()) {
                float margin = rightToLeft
                        ? getViewWidth() - currentSpread.getCurrentPage() - spreadGap
                        : currentSpread.getPageCount();
                if (offsetX - margin < 0) offsetX = margin;
            }
        }
        return false;
    }

    /**
     * Resets both page views of the current spread. reset restarts their tile loads, and
     * invalidateLayout marks them for relayout.
     */
    public final void refreshSpreads() {
        SpreadBox spread = currentSpread;
        spread.leftPage.reset();
        spread.rightPage.reset();
        spread.reset();
        currentSpread.invalidateLayout();
    }

    public final void refreshLayout() {
        // After a swap, the fit mode is read again for the new page's item. zoom is set before
        // refreshSpreads because the spread's size getters read the outer zoom.
        fitWidth = isFitWidthPreferred();
        zoom = currentSpread.getOffset(fitWidth);
        refreshSpreads();
        postInvalidate();
        if (getListener() != null) {
            ((NewspaperView.RenderListener) getListener()).onPageChanged(currentPage);
        }
    }

    /**
     * Returns false when no page is set or nothing has been stored for the item.
     */
    public final boolean isFitWidthPreferred() {
        boolean result = false;
        if (currentPage != null) {
            result = AppComponent2.getInstance().getTokenProvider().getPreferences()
                    .getBoolean(String.format("Newspaperview_fitwidth_%s", currentPage.layout.getLibraryItem().getCid()), false);
        }
        return result;
    }


    @Override
    public PageLayoutDelegate getDisplayBox() {
        return currentSpread;
    }

    @Override
    public final boolean isSinglePage() {
        return false;
    }

    /**
     * For each shown page, reports the visible region as fractions of page width and height, the
     * zoom as a percentage of the density-independent scale, the zoom relative to the spread's
     * fit-height scale, and the share of the view the page covers.
     */
    @Override
    public PageItem[] getRenderViewReadingMapData() {
        PageItem[] pageItems;
        if (currentSpread.leftPage.page != null && currentSpread.rightPage.page != null) {
            pageItems = new PageItem[2];
            if (isFitToWidth()) {
                float firstWidth = currentSpread.getLeftWidth();
                float secondWidth = currentSpread.getRightWidth();
                // Example: widths 600 and 600, view 800, offsetX -300. Left: wideness 0.5, share
                // 300/800 = 0.375. Right: x max(0, -0.5) = 0, wideness 500/600, share 0.625.
                float wideness1 = (firstWidth + offsetX) / firstWidth;
                float wideness2 = (getViewWidth() - firstWidth - offsetX) / secondWidth;
                pageItems[0] = new PageItem(-offsetX / firstWidth, -offsetY / currentSpread.getColumnCount(), wideness1,
                        (float) getViewHeight() / currentSpread.getColumnCount(), zoom * 100 / DisplayUtils.density,
                        zoom / currentSpread.zoom, Math.min(1f, Math.max(0f, firstWidth + offsetX) / getViewWidth()), currentSpread.leftPage.page.number);
                pageItems[1] = new PageItem(Math.max(0, -(firstWidth + offsetX) / secondWidth), -offsetY / currentSpread.getColumnCount(), wideness2,
                        (float) getViewHeight() / currentSpread.getColumnCount(), zoom * 100 / DisplayUtils.density,
                        zoom / currentSpread.zoom, Math.min(1f, Math.max(0f, getViewWidth() - firstWidth - offsetX) / getViewWidth()), currentSpread.rightPage.page.number);
                // A page scrolled fully out of view becomes a null entry, so the array can contain
                // nulls.
                if (pageItems[0].visibilityRate < 1e-5f) pageItems[0] = null;
                if (pageItems[1].visibilityRate < 1e-5f) pageItems[1] = null;
            } else {
                // Outside fit-to-width, both pages are fully visible across and each counts as
                // half the view.
                pageItems[0] = new PageItem(0, -offsetY / currentSpread.getColumnCount(), 1f,
                        (float) getViewHeight() / currentSpread.getColumnCount(), zoom * 100 / DisplayUtils.density, zoom / currentSpread.zoom, .5f, currentSpread.leftPage.page.number);
                pageItems[1] = new PageItem(0, -offsetY / currentSpread.getColumnCount(), 1f,
                        (float) getViewHeight() / currentSpread.getColumnCount(), zoom * 100 / DisplayUtils.density, zoom / currentSpread.zoom, .5f, currentSpread.rightPage.page.number);
            }
        } else {
            pageItems = new PageItem[1];
            if (isFitToWidth()) {
                pageItems[0] = new PageItem(-offsetX / currentSpread.getCurrentPage(), -offsetY / currentSpread.getColumnCount(),
                        (float) getViewWidth() / currentSpread.getCurrentPage(),
                        (float) getViewHeight() / currentSpread.getColumnCount(),
                        zoom * 100 / DisplayUtils.density,
                        zoom / currentSpread.zoom,
                        1, currentPage.number);
            } else {
                pageItems[0] = new PageItem(0, -offsetY / currentSpread.getColumnCount(), 1f,
                        (float) getViewHeight() / currentSpread.getColumnCount(), zoom * 100 / DisplayUtils.density,
                        zoom / currentSpread.zoom, 1, currentPage.number);
            }
        }
        return pageItems;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Loader views are cleared each frame; drawPages adds back, through updateLoader, the
        // pages that are still loading.
        getNewspaperRenderView().resetLoaderViews();

        // An empty current spread draws nothing at all, not even the siblings or the base class
        // layer.
        if (currentSpread.leftPage.page == null && currentSpread.rightPage.page == null) return;


        // A highlight flag with no article behind it is cleared, so the highlight block below is
        // skipped.
        if (highlightedArticle == null)
            highlightArticle = false;

        // y0 centres the spread vertically, based on the first page present, which sets the
        // spread's height.
        float y0 = computeVerticalOffset(currentSpread.getFirstPage(), zoom);
        currentSpread.drawPages(canvas, offsetX, getPaddingTop() + offsetY + y0, zoom, true);

        // Highlights start from currentPage's bounds at zoom. When the article sits on the right
        // page, h takes the height ratio and x0 moves past the left page, as drawPages does for
        // that page.
        if (!isScaling && highlightArticle) {
            // we adjust fields to show highlights on right page.
            float x0 = offsetX + currentPage.bounds.left * zoom;
            float y1 = getPaddingTop() + offsetY + currentPage.bounds.top * zoom;
            float h = zoom;

            if (currentSpread.rightPage != null
                    && currentSpread.rightPage.page != null
                    && highlightedArticle != null
                    && highlightedArticle.page.number == currentSpread.rightPage.page.number) {
                h = h * currentPage.bounds.height / currentSpread.rightPage.page.bounds.height; // scale using heights
                x0 = offsetX + currentPage.bounds.width * zoom + currentSpread.rightPage.page.bounds.left * h;
                y1 = getPaddingTop() + offsetY + currentSpread.rightPage.page.bounds.top * zoom;
            }

            drawHighlights(canvas, x0, y1 + y0, h);
        }

        // Siblings are drawn at their own fit scale with root false; an empty sibling has width 0
        // and is skipped.
        if (nextSpread.getCurrentPage() > 0) {
            float y00 = computeVerticalOffset(nextSpread.getFirstPage(), nextSpread.getOffset(fitWidth));
            nextSpread.drawPages(canvas, getSiblingNextX(),
                    getPaddingTop() + y00,
                    nextSpread.getOffset(fitWidth),
                    false);
        }
        if (prevSpread.getCurrentPage() > 0) {
            float y00 = computeVerticalOffset(prevSpread.getFirstPage(), prevSpread.getOffset(fitWidth));
            prevSpread.drawPages(canvas, getSiblingPrevX(),
                    getPaddingTop() + y00,
                    prevSpread.getOffset(fitWidth),
                    false);
        }
        // The base class draws last, over the spreads.
        super.onDraw(canvas);
    }

    /**
     * Turns any page into the spread that contains it, sizes the spread, puts offsetX at its
     * resting x, builds the neighbours when not fit to width, and notifies the listener. loadTiles
     * is passed on as the force flag of setPages.
     */
    @Override
    public void setCurrentPage(Page page, boolean loadTiles) {
        if (page == null) return;
        highlightedArticle = null;

        int p = page.number;
        // Clearing bit 0 rounds the number down to even; for example, 7 gives 6. For an odd
        // number, the entry at index p - 1 of getPages(false) is used instead, except for unpaired
        // pages right to left and the first page left to right.
        p = (p >> 1) << 1;
        if (p != page.number) {
            if (rightToLeft) {
                if (!page.isUnpaired())
                    page = page.layout.getPages(false).get(p - 1);
            } else {
                if (!page.isFirst())
                    page = page.layout.getPages(false).get(p - 1);
            }
        }
        currentPage = page;

        if (page != null) {

            // Right to left, an unpaired page goes on the left with getPageNPlus1; any other page
            // goes on the right after its predecessor. Left to right, a first page goes on the
            // right of getPage0; any other page goes on the left before its successor.
            if (rightToLeft) {
                if (page.isUnpaired())
                    SpreadBox.setPages(currentSpread, page, getPageNPlus1(), loadTiles);
                else
                    SpreadBox.setPages(currentSpread, page.getPreviousPage(), page, loadTiles);
            } else {
                if (page.isFirst())
                    SpreadBox.setPages(currentSpread, getPage0(), page, loadTiles);
                else
                    SpreadBox.setPages(currentSpread, page, page.getNextPage(), loadTiles);
            }
        }

        fitWidth = isFitWidthPreferred();
        zoom = currentSpread.getOffset(fitWidth);

        // The resting x is the left margin. At the start of reading order, meaning the last page
        // right to left or the first page left to right, the one-page spread is instead pinned
        // spreadGap from the matching edge.
        offsetX = currentSpread.getPageCount();
        offsetX = ((rightToLeft ? currentPage.isLast() : currentPage.isFirst())) ? (rightToLeft ? getViewWidth() - spreadGap - currentSpread.getCurrentPage() : spreadGap) : offsetX;
        offsetY = 0;
        if (!isFitToWidth()) {
            setFitWidthMode(loadTiles);
            setDoublePageMode(loadTiles);
        }

        refreshSpreads();
        postInvalidate();
        if (getListener() != null) {
            ((NewspaperView.RenderListener) getListener()).onPageChanged(page);
        }
    }

    @Override
    public final void onLongPressed(MotionEvent e) {
        // A long press is ignored without a page, while touch is locked, while hidden, or when no
        // animation may start.
        if (currentPage == null || !isTouchUnlocked() || !isShown() || !canStartAnimation()) {
            return;
        }
        float y0 = computeVerticalOffset(currentPage, zoom);

        if (!currentSpread.isVisibleAt(e.getX())) {
            return;
        }

        if (getListener() != null) {
            // Screen x is divided by zoom to get page units. On the right page the scale is
            // adjusted by the left-to-right height ratio, as in drawPages. Example: left height
            // 1000, right height 800 and zoom 0.5 give z = 0.625.
            Page page = currentSpread.leftPage.page != null ? currentSpread.leftPage.page : currentPage;
            float x0 = e.getRawX() - offsetX;
            float width = page.bounds.width * zoom;
            float z = zoom;

            if (currentSpread.rightPage.page != null && x0 > width) {
                x0 = (x0 - width);
                page = currentSpread.rightPage.page;
                z = currentSpread.leftPage.page != null ? (float) currentSpread.leftPage.page.bounds.height / (float) currentSpread.rightPage.page.bounds.height * z : z;
            }

            // y drops the padding, the pan and the centring offset before it is divided by the
            // page's scale.
            dispatchPageTap(e, page, x0 / z, (e.getRawY() - getPaddingTop() - offsetY - y0) / z);
        }
    }

    @Override
    public PageLayoutDelegate getSiblingBoxNext() {
        return nextSpread;
    }

    @Override
    public PageLayoutDelegate getSiblingBoxPrev() {
        return prevSpread;
    }

    /**
     * One spread of up to two page views. recycle sets zoom to the fit-height scale and maxZoom to
     * the fit-width scale. isInitialized and isBusy test the outer currentSpread, whichever box
     * they are called on.
     */
    public final class SpreadBox implements PageLayoutDelegate {

        public final PageView leftPage = createPageView();

        public final PageView rightPage = createPageView();
        public float zoom;
        public float maxZoom;

        /**
         * Does nothing when the pages are unchanged and loadTiles is false. Otherwise it assigns
         * the pages, recomputes the scales, then requests tiles for each present page at the
         * spread's fit scale.
         */
        public static void setPages(SpreadBox spread, Page lpage, Page rpage, boolean loadTiles) {
            if (!loadTiles && spread.leftPage.page == lpage && spread.rightPage.page == rpage)
                return;

            spread.leftPage.setPage(lpage);
            spread.rightPage.setPage(rpage);
            spread.recycle();

            // The tile request covers half the view width by the full height, aligned to the tile
            // grid.
            Rect rect = spread.outerView().alignToTiles(new Rect(0, 0, spread.outerView().getViewWidth() / 2, spread.outerView().getViewHeight()));
            if (spread.leftPage.page != null)
                spread.leftPage.renderTiles(new BaseRenderView.PageTiles(spread.leftPage.page.number, rect, spread.getOffset(spread.outerView().fitWidth)));
            if (spread.rightPage.page != null)
                spread.rightPage.renderTiles(new BaseRenderView.PageTiles(spread.rightPage.page.number, rect, spread.getOffset(spread.outerView().fitWidth)));
        }


        @Override
        public float getScale() {
            return zoom;
        }

        @Override
        public float getMinScale() {
            return maxZoom;
        }

        @Override
        public int getPageCount() {
            // The spread's left margin at the outer zoom; see getPageIndexAt.
            return getPageIndexAt(DoublePageNewspaperView.this.zoom);
        }

        @Override
        public int getCurrentPage() {
            // The spread's width in pixels at the outer zoom.
            return getRowAt(DoublePageNewspaperView.this.zoom);
        }

        @Override
        public float getOffset(boolean fitToWidth) {
            // true selects maxZoom, the fit-width scale; false selects zoom, the fit-height scale.
            return fitToWidth ? maxZoom : zoom;
        }

        @Override
        public int getColumnCount() {
            // The height in pixels of the first page present, at the outer zoom.
            return getTileIndexAt(DoublePageNewspaperView.this.zoom);
        }

        @Override
        public boolean isZoomAllowed(float zoom) {
            // True only when zoomed in past fit width. A value of 0 means unset, so an unsized
            // spread never counts as zoomed.
            return zoom != 0 && maxZoom != 0 && zoom > maxZoom;
        }

        @Override
        public PageView[] getTiles() {
            return new PageView[]{leftPage, rightPage};
        }

        @Override
        public boolean hasContent() {
            return fitWidth;
        }

        private DoublePageNewspaperView outerView() {
            return DoublePageNewspaperView.this;
        }

        /**
         * Spread width at the given scale: left width plus right width, with the right page scaled
         * to the first page's height. With only a left page, left to right, lastPage is that page
         * and its width is added twice. Example: pages 500×700 and 400×560 at scale 1 give 500 +
         * 400×1.25 = 1000.
         */
        @Override
        public int getRowAt(float zoom) {
            if (leftPage.page == null && rightPage.page == null) {
                return 0;
            }

            Page page = leftPage.page != null ? leftPage.page : rightPage.page;
            float paddingX = leftPage.page != null ? page.bounds.toRectF(zoom).width() : 0;

            Page lastPage = rightPage.page != null ? rightPage.page : leftPage.page;
            // a right-to-left spread without a right page has no second width
            paddingX = paddingX + ((rightToLeft && (rightPage.page == null)) ? 0
                    : lastPage.bounds.toRectF(zoom * (float) page.bounds.height / (float) lastPage.bounds.height).width());
            return (int) paddingX;
        }

        /**
         * The left margin that centres the spread, using integer division; it is 0 once the scale
         * exceeds maxZoom. Example: view 1200 and spread 1000 give 100.
         */
        @Override
        public int getPageIndexAt(float zoom) {
            if (this.isZoomAllowed(zoom))
                return 0;

            return (outerView().getViewWidth() - getRowAt(zoom)) / 2;
        }

        @Override
        public int getTileIndexAt(float zoom) {
            if (leftPage.page == null && rightPage.page == null) {
                return 0;
            }
            return (int) (leftPage.page != null ? leftPage.page : rightPage.page).bounds.toRectF(zoom).height();
        }

        /**
         * Draws the left page at x0 and the right page just past the left page's width, at a scale
         * that makes both heights equal. PageSlot pages are not drawn.
         */
        public void drawPages(Canvas canvas, float x0, float y0, float zoom, boolean root) {
            if (leftPage.page == null && rightPage.page == null) {
                return;
            }

            RectF rect1 = (leftPage.page != null ? leftPage.page : rightPage.page).bounds.toRectF(zoom);
            RectF rect2 = (rightPage.page != null ? rightPage.page : leftPage.page).bounds.toRectF(zoom);

            if (!(leftPage.page instanceof PageSlot)) {
                leftPage.draw(canvas, zoom, x0, y0, root);
                if (leftPage.page != null && leftPage.isLoading(controller))
                    getNewspaperRenderView().updateLoader(leftPage.page.number,
                            x0 + getLeftWidth() / 2, leftPage.hasPreview(), controller.pdfDocument != null);
            }

            if (!(rightPage.page instanceof PageSlot)) {
                float rightZoom = rect1.height() * zoom / rect2.height();
                rightPage.draw(canvas, rightZoom, x0 + (leftPage.page != null ? rect1.width() : 0), y0, root);
                if (rightPage.page != null && rightPage.isLoading(controller))
                    getNewspaperRenderView().updateLoader(rightPage.page.number,
                            x0 + (leftPage.page != null ? rect1.width() : 0) + getRightWidth() / 2, rightPage.hasPreview(), controller.pdfDocument != null);
            }

            // PDF spreads with both pages get a shadow straddling the gutter, 173 scaled units to
            // each side, from y0 down to the view height minus y0.
            if (isPdf && leftPage.page != null && rightPage.page != null) {
                spreadShadow.setBounds((int) (x0 + rect1.width() - 173 * zoom),
                        Math.round(y0),
                        (int) (x0 + rect1.width() + 173 * zoom),
                        getHeight() - Math.round(y0));
                spreadShadow.draw(canvas);
            }

            // The overlay counts of both pages are summed and passed as the total to each
            // drawOverlays call; the right page's call is flagged true.
            int horizontal = leftPage.getOverlayCount(zoom);
            int vertical = rightPage.getOverlayCount(zoom);
            int total = horizontal + vertical;
            if (horizontal > 0)
                leftPage.drawOverlays(canvas, x0, y0, horizontal, total, false);

            if (vertical > 0)
                rightPage.drawOverlays(canvas, x0, y0, vertical, total, true);

        }

        @Override
        public boolean isInitialized() {
            return currentSpread.leftPage.page != null && currentSpread.rightPage.page == null;
        }

        /**
         * Hit test on x only. It is true anywhere when zoomed past fit width. Otherwise x must lie
         * within tapMargin of the spread's span, which starts at the pinned x for a one-page
         * spread at the start of reading order and at the left margin otherwise.
         */
        @Override
        public boolean isVisibleAt(float x0) {
            if (isZoomAllowed(outerView().zoom)) {
                return true;
            }
            float targetX = 0;
            if (rightToLeft ? isInitialized() : isBusy()) {
                targetX = rightToLeft ? getViewWidth() - spreadGap - currentSpread.getCurrentPage() : spreadGap;
            } else {
                targetX = getPageCount();
            }
            if (x0 <= targetX - tapMargin) {
                return false;
            }
            int leftWidth = (int) (this.leftPage.page != null ? this.leftPage.page.bounds.toRectF(outerView().zoom).width() : 0);
            int rightWidth = (int) (this.rightPage.page != null ? this.rightPage.page.bounds.toRectF(outerView().zoom).width() : 0);
            return x0 < leftWidth + rightWidth + targetX + tapMargin;
        }

        @Override
        public boolean isBusy() {
            return currentSpread.leftPage.page == null && currentSpread.rightPage.page != null;
        }

        /**
         * Starts tile loads for both pages and hands both Disposables to effectsHolder. The
         * isDisposed check is repeated inside the lock, so a container disposed in between never
         * receives them.
         */
        @Override
        public void reset() {
            CompositeDisposable disposable = effectsHolder;
            Disposable[] ds = new Disposable[2];
            ds[0] = leftPage.loadTiles(new WeakReference<>(outerView()));
            ds[1] = rightPage.loadTiles(new WeakReference<>(outerView()));
            Objects.requireNonNull(disposable);
            if (!disposable.isDisposed()) {
                synchronized (disposable) {
                    if (!disposable.isDisposed()) {
                        disposable.addAll(ds);
                        return;
                    }
                }
            }
            // already disposed: release the new subscriptions right away
            for (Disposable d : ds) {
                d.dispose();
            }
        }

        @Override
        public void invalidateLayout() {
            leftPage.invalidateLayout();
            rightPage.invalidateLayout();
        }

        public void release() {
            leftPage.release();
            rightPage.release();
        }

        /**
         * zoom is zeroed first, so a view with no size leaves zoom at 0 and maxZoom unchanged.
         */
        @Override
        public void recycle() {
            zoom = 0;

            float width = getViewHeight();
            float height = getViewWidth();

            if (width <= 0 || height <= 0) {
                return;
            }

            if (leftPage.page != null) {
                // zoom becomes the larger fit-height scale, view height over page height, of the
                // pages present.
                zoom = Math.max(zoom, width / leftPage.page.bounds.height);
            }
            if (rightPage.page != null) {
                zoom = Math.max(zoom, width / rightPage.page.bounds.height);
            }

            int viewWidth = getRowAt(1);
            // maxZoom is the view width over the spread width at scale 1. The width is doubled
            // when the left page is missing, or when the right page is missing right to left,
            // since && binds before ||. Example: view 1000×800 with pages 500×700 gives zoom ≈
            // 1.14 and maxZoom 1, so zoom is cut to 1.
            maxZoom = height / (leftPage.page == null || rightPage.page == null && rightToLeft ? viewWidth * 2 : viewWidth);
            zoom = zoom > maxZoom ? maxZoom : zoom;
        }

        public float getLeftWidth() {
            if (leftPage != null && leftPage.page != null)
                return leftPage.page.bounds.toRectF(DoublePageNewspaperView.this.zoom).width();
            return 0;
        }

        /**
         * The right page is measured at the outer zoom, scaled by the left-to-right height ratio
         * when a left page exists.
         */
        public float getRightWidth() {
            if (rightPage != null && rightPage.page != null)
                return rightPage.page.bounds.toRectF((leftPage != null && leftPage.page != null) ? DoublePageNewspaperView.this.zoom * leftPage.page.bounds.height / rightPage.page.bounds.height : DoublePageNewspaperView.this.zoom).width();
            return 0;
        }

        /**
         * The first page present, which sets the spread's height and vertical centring.
         */
        public Page getFirstPage() {
            return leftPage.page != null ? leftPage.page : rightPage.page;
        }
    }
}
