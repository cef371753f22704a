package com.evsanor.pressreader.android.newspaperview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.layout.expunges.Expunge;
import com.evsanor.pressreader.android.core.layout.expunges.ExpungeRenderer;

import app.playback.odyssey.PdfDocument;

import app.listeners.IdleTimeoutActivity;
import app.listeners.CollectionsUpdateCallback;

import cache.CacheBitmapRunnable;

import app.ui4.Holder;

import display.DisplayUtils;

import app.api.DispatchRunnable;

import app.di2.AppComponent2;

import input.KeyCodes;

import app.article5.Article;
import app.article5.ArticleImage;
import app.article5.ArticleReference;
import app.article5.IntRect;
import app.article5.IssueLayout;
import app.article5.Page;
import app.article5.PageSlot;
import app.article5.TextBlock;

import app.library2.LibraryItem;

import accounts.BackgroundTileLoader;

import logging.Logger;

import app.navigation.AppNavigator;

import pdf.PdfDocumentController;

import app.reading.PageReading;

import app.render.TileCache;

import search.SearchCallable;

import app.reader.ComponentCallbacksAdapter;
import app.reader.ViewGeometry;

import util.FloatMath;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipFile;

public abstract class BaseRenderView extends View {

    /**
     * Two hundred density-independent pixels converted to pixels once at class load;
     * settlePosition uses it as the upper bound of the drag distance that triggers a page switch.
     */
    public static final int PAGE_WIDTH_DP;
    /**
     * Ten times the screen density, truncated to an int before being stored as a float, so a
     * density of 2.625 gives 26 rather than 26.25; zoomTo and ScaleHandler never let zoom rise
     * above it.
     */
    public static final float MAX_ZOOM;
    /**
     * Twelve dp in pixels, the gap between the current display box and its sibling boxes that
     * page-switch distances and sibling positions add in.
     */
    public static final int PAGE_GAP;
    /**
     * Single-thread scheduler shared by every TiledPageView, so the tile-request streams of all
     * PDF pages are subscribed one at a time on the same thread.
     */
    public static io.reactivex.internal.schedulers.ExecutorScheduler renderExecutor;
    /**
     * Glow sizes in pixels that EdgeGlowAnimation sets to plus or minus 100 and shrinks each
     * frame; onDraw halves glowOffsetX for the side glows and uses glowOffsetY directly for the
     * top and bottom ones.
     */
    public float glowOffsetX;
    public float glowOffsetY;
    /**
     * Scroll position of the content in view pixels; the clamping code keeps it at or below zero
     * in the normal case, zero meaning the content's left or top edge sits at the view's left edge
     * or top padding.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Filled in outside this class; TouchHandler feeds every event to both and skips whichever is
     * null.
     */
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    /**
     * Fit mode last decided in ScaleHandler.onScaleEnd; it is also the argument passed to the
     * delegates' getOffset lookups for the current and sibling boxes.
     */
    public boolean fitWidth;
    /**
     * Current search query; drawSearchHits trims it and draws nothing for fewer than three
     * characters.
     */
    public String searchText;
    /**
     * Receives taps, page switches and viewport changes; every call site casts it to
     * NewspaperView.RenderListener, so whatever is set here must implement that type.
     */
    public ViewListener listener;
    public ReadingMapListener readingMapListener;
    /**
     * Wall-clock time of the last trackReadingMap call, used to throttle that call to once every
     * two seconds.
     */
    public long lastReadingMapTime;
    /**
     * Filled lazily by getPdfCacheDir and reused afterwards.
     */
    public File pdfCacheDir;
    /**
     * Previous key press; a second D-pad up or down within 250 ms of it turns into a zoom step
     * instead of a scroll.
     */
    public KeyEvent lastKeyEvent;
    public boolean isPdf;
    public PdfDocumentController controller;
    /**
     * Stamped on every scroll and zoom frame by updateReadingMap; canStartAnimation refuses to
     * start until more than 600 ms have passed since it.
     */
    public long lastTouchTime;
    public Page currentPage;
    /**
     * Recorded when setIsScaling(true) is called and compared in canStartAnimation.
     */
    public long scaleStartTime;
    /**
     * True while a pinch or zoom animation runs; drawSearchHits, TiledPageView's tile requests,
     * SimplePageView's icon overlays and the edge glows all hold back while it is set.
     */
    public boolean isScaling;
    /**
     * Scale factor from page units to view pixels; page rectangles multiplied by it give on-screen
     * sizes.
     */
    public float zoom;
    /**
     * Set by setRightToLeftOrientation; it moves the spread's left edge in getLeftEdgeOffset and
     * switches which delegate test isDoublePageLayout uses.
     */
    public boolean rightToLeft;
    /**
     * Article highlighting is drawn only when this flag is set and highlightedArticle is not null.
     */
    public boolean highlightArticle;
    public Article highlightedArticle;
    /**
     * Which glows onDraw paints; the listeners in startTopGlow and startBottomGlow switch the left
     * and right flags on at the parent animation's start and off at its end.
     */
    public boolean showLeftGlow;
    public boolean showTopGlow;
    public boolean showBottomGlow;
    public boolean showRightGlow;
    /**
     * The most recent scrollBy step in pixels, not a fling speed; its sign decides the page-switch
     * direction in settlePosition, and which axis is larger decides whether edge clamps start a
     * glow.
     */
    public float velocityX;
    public float velocityY;
    /**
     * Shared paints: bitmapPaint, made non-antialiased in the constructor, draws tile bitmaps,
     * pagePaint draws scaled previews, textPaint draws watermark text and watermarkPaint blends
     * the watermarked copy back nearly transparent.
     */
    public final Paint bitmapPaint = new Paint();
    public final Paint pagePaint = new Paint(2);
    public final Paint textPaint = new Paint();
    public final Paint watermarkPaint = new Paint();
    public final Paint highlightPaint = new Paint();
    public final Paint backgroundPaint = new Paint();
    public final Paint emptyPaint = new Paint();
    /**
     * Cleared by startAnimation and onAnimationStart and set again by onAnimationEnd and
     * clearAnimation; TiledPageView only requests sharper tiles while it is true.
     */
    public boolean animationEnded = true;
    /**
     * Background colour for rendered PDF pages; setBackgroundColor adjusts it and backgroundPaint
     * mirrors it.
     */
    public int backgroundColor = Color.WHITE;
    public int placeholderColor = Color.LTGRAY;
    public Paint placeholderPaint = new Paint();
    /**
     * Pending disk writes of rendered pages, raw-typed but holding CachedPage objects; every
     * access in this class synchronises on the list itself.
     */
    public final ArrayList cachedPages = new ArrayList<>();
    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow; at any
     * trim-memory level it drops effects and cancels the pending cache writes.
     */
    public final ComponentCallbacksAdapter componentCallbacks = new ComponentCallbacksAdapter() {
        @Override
        public final void onTrimMemory(int level) {
            releaseEffects();
            clearCachedPages();
        }
    };
    /**
     * Input gate; while its deadline lies ahead, isTouchUnlocked reports false and TouchHandler,
     * onScroll and onKeyDown back off.
     */
    public final ScrollLock scrollLock = new ScrollLock();
    /**
     * Holds effect disposables; releaseEffects clears it on reset, on memory trim and on detach.
     */
    public io.reactivex.disposables.CompositeDisposable effectsHolder;
    /**
     * Glow drawables loaded once in the constructor; drawEdgeGlow only sets their bounds and draws
     * them.
     */
    public final Drawable overscrollEdge;
    public final Drawable overscrollGlow;
    public WatermarkText watermarkText;

    static {
        // These values are fixed when the class loads, since the fields are static final; a
        // density of 3 gives a 600-pixel page step, a zoom limit of 30 and a 36-pixel gap.
        float density = DisplayUtils.density;
        PAGE_WIDTH_DP = (int) (200 * density);
        MAX_ZOOM = (int) (10 * density);
        PAGE_GAP = (int) (12 * density);
        ExecutorService service = Executors.newSingleThreadExecutor();
        renderExecutor = new io.reactivex.internal.schedulers.ExecutorScheduler(service, false);
    }

    /**
     * Focusable in touch mode so the view keeps receiving D-pad and keyboard events after the
     * screen has been touched.
     */
    public BaseRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        effectsHolder = new io.reactivex.disposables.CompositeDisposable();
        overscrollEdge = getResources().getDrawable(R.drawable.overscroll_edge);
        overscrollGlow = getResources().getDrawable(R.drawable.overscroll_glow);
        highlightPaint.setColor(AppComponent2.getInstance().getAppContext().getResources()
                .getColor(R.color.highlight_article));
        backgroundPaint.setColor(this.backgroundColor);
        placeholderPaint.setColor(placeholderColor);
        emptyPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(50f);
        // An alpha of 3 out of 255 makes the watermarked copy almost invisible when renderAndCache
        // draws it over the rendered page.
        watermarkPaint.setAlpha(3);
        watermarkText = new WatermarkText(AppComponent2.getInstance().getAppConfiguration().watermark);
        bitmapPaint.setAntiAlias(false);
    }

    /**
     * Queues one asynchronous write of a rendered page to file, keyed by the file's absolute path
     * compared case-insensitively. A file that already has bytes is left alone (File.length is
     * zero for a missing file), and a request for a path already queued is dropped. The bitmap is
     * copied to an immutable RGB_565 bitmap so the caller can keep using the original while
     * CacheBitmapRunnable writes the copy on the io scheduler; errors from the write are swallowed
     * by onErrorComplete.
     */
    public static void cachePageBitmap(BaseRenderView view, final Bitmap pageBitmap, final File file) {
        if (file.length() > 0) {
            return;
        }

        boolean alreadyCached = false;

        synchronized (view.cachedPages) {
            for (CachedPage cachedPage : (ArrayList<CachedPage>) view.cachedPages) {
                if (file.getAbsolutePath().equalsIgnoreCase(cachedPage.file.getAbsolutePath())) {
                    alreadyCached = true;
                    break;
                }
            }

            if (!alreadyCached) {
                // keep at most a few pending cache writes
                while (view.cachedPages.size() > 5) {
                    // Oldest entries go first until five remain, so together with the add below
                    // the list never holds more than six; each dropped entry's write is disposed
                    // and its fields cleared.
                    CachedPage removed = (CachedPage) view.cachedPages.remove(0);
                    try {
                        if (removed.subscription != null) {
                            io.reactivex.internal.disposables.DisposableHelper.dispose(removed.subscription);
                        }
                        removed.subscription = null;
                        removed.file = null;
                    } catch (Throwable th) {
                        Logger.log(th);
                    }
                }
                Bitmap pageBitmapCopy;
                try {
                    // Copying a large page can run out of memory; the catch logs the throwable and
                    // skips caching instead of letting it reach the render.
                    pageBitmapCopy = pageBitmap.copy(Bitmap.Config.RGB_565, false);
                } catch (Throwable th) {
                    Logger.log(th);
                    return;
                }
                if (pageBitmapCopy == null) {
                    return;
                }
                final CachedPage cachedPage = new CachedPage();
                cachedPage.file = file;
                CacheBitmapRunnable runnable = new CacheBitmapRunnable(file, pageBitmapCopy);
                io.reactivex.Completable completable = new io.reactivex.internal.operators.completable.CompletableCreate(runnable).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                cachedPage.subscription = (io.reactivex.internal.observers.CallbackCompletableObserver) completable.onErrorComplete()
                        .subscribe(NoOpRunnable.INSTANCE, LoggingErrorConsumer.INSTANCE);
                // The entry stays listed after its write completes; it is only removed by the cap
                // above or by clearCachedPages, and until then it blocks a second write to the
                // same path.
                view.cachedPages.add(cachedPage);
            }
        }
    }

    /**
     * Resolves the item's "/pdfcache/" subdirectory on first use; if the lookup throws, the error
     * is logged, null is returned and the next call tries again because the field is still null.
     */
    private File getPdfCacheDir() {
        if (pdfCacheDir == null) {
            try {
                pdfCacheDir = controller.item.getSubDir("/pdfcache/");
            } catch (Throwable th) {
                Logger.log(th);
            }
        }
        return pdfCacheDir;
    }

    /**
     * Hit-tests a tap on one page tile in a fixed order: article icons, then link highlights, both
     * only when checkOverlays is set and the tile reports loaded, then the tile's page rectangle,
     * and finally an empty-tap callback when notifyTap is set. It returns true as soon as a
     * listener callback was made, false when nothing matched or no listener is set.
     */
    public final boolean handleTap(PageView tile, float x, float y, boolean notifyTap,
            boolean checkOverlays) {
        if (checkOverlays && tile.isLoaded()) {
            if (listener != null) {
                ConcurrentLinkedQueue<ArticleIcon> icons = tile.icons;
                if (icons != null) {
                    for (ArticleIcon icon : icons) {
                        if (!PageView.isVisible((IdleTimeoutActivity) AppNavigator.findActivity(getContext()),
                                icon)) {
                            continue;
                        }
                        // Icon hit box: the icon bitmap's width centred on the scaled right edge
                        // of the icon bounds, and the bitmap's height just above the scaled top;
                        // with bounds.right 100, bounds.top 50, zoom 2 and a 40×30 icon, x must
                        // lie in (180, 220) and y in (70, 100).
                        float scale = zoom;
                        Bitmap bitmap = icon.icon;
                        if (bitmap != null && x > icon.bounds.right * scale - bitmap.getWidth() / 2
                                && x < icon.bounds.right * scale + icon.icon.getWidth() / 2
                                && y > icon.bounds.top * scale - icon.icon.getHeight()
                                && y < icon.bounds.top * scale) {
                            ((NewspaperView.RenderListener) listener).onArticleIconClick((Article) icon.getArticle());
                            return true;
                        }
                    }
                }
            }
            if (listener != null) {
                ArrayList highlights = tile.highlights;
                if (highlights != null) {
                    for (HighlightOverlay link : (ArrayList<HighlightOverlay>) highlights) {
                        if (!PageView.isVisible((IdleTimeoutActivity) AppNavigator.findActivity(getContext()),
                                link)) {
                            continue;
                        }
                        // Like the icons, link bounds are compared after scaling by zoom only,
                        // with no scroll offset added to them.
                        float scale = zoom;
                        RectF bounds = link.bounds;
                        if (x > bounds.left * scale && x < bounds.right * scale && y > bounds.top * scale
                                && y < bounds.bottom * scale) {
                            ((NewspaperView.RenderListener) listener).onLinkClick(link.getContent());
                            return true;
                        }
                    }
                }
            }
        }
        // For the page check the tap is moved into content coordinates by adding the horizontal
        // scroll offset, the vertical centring gap and the top padding before testing tile.bounds.
        float pageX = x + offsetX;
        float pageY = computeVerticalOffset(currentPage, zoom) + y + getPaddingTop();
        // A hit on the page reports a null article together with the content point and the page
        // number.
        if (listener != null && tile.bounds.contains(pageX, pageY)) {
            ((NewspaperView.RenderListener) listener).onArticleClick(null, new PointF(pageX, pageY), tile.page.number);
            return true;
        }
        if (listener != null && notifyTap) {
            ((NewspaperView.RenderListener) listener).onEmptyTap();
            return true;
        }
        return false;
    }

    /**
     * Input is allowed once the deadline has passed, and also when the deadline lies more than 5 s
     * away in either direction: until = now + 600 is locked, until = now + 6000 is treated as
     * unlocked, and until = 0 is unlocked.
     */
    public final boolean isTouchUnlocked() {
        ScrollLock sl = scrollLock;
        return (System.currentTimeMillis() >= sl.until
                || Math.abs(System.currentTimeMillis() - sl.until) > 5000L);
    }

    /**
     * Runs on every scrollBy call and every zoom-animation frame. It stamps lastTouchTime, calls
     * trackReadingMap on the NewspaperView at most once per two seconds, and notifies
     * onViewportChanged on every call when a listener is set.
     */
    public final void updateReadingMap() {
        lastTouchTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - lastReadingMapTime > 2000L) {
            ReadingMapListener mapListener = readingMapListener;
            if (mapListener != null) {
                // The reading-map listener must be a CollectionsUpdateCallback whose target is the
                // NewspaperView; any other implementation fails this cast.
                NewspaperView view = (NewspaperView) ((CollectionsUpdateCallback) mapListener).target;
                view.trackReadingMap();
            }
            lastReadingMapTime = System.currentTimeMillis();
        }

        if (listener != null) {
            ((NewspaperView.RenderListener) listener).onViewportChanged();
        }
    }

    public void resetView() {
        releaseEffects();
        highlightedArticle = null;
    }

    /**
     * Reapplies a RenderState captured by getRenderViewState. The saved page is made current
     * unless one of the tiles already shows it; offsets and zoom are restored only when the saved
     * state was in fit-width mode and had a display box, after being adjusted for right-to-left
     * issues and for a change between single and double page mode, and are finally clamped so the
     * view does not scroll past the content's right or bottom edge.
     */
    public final void restoreRenderState(RenderState state) {
        if (state.page == null) {
            return;
        }

        boolean pageShown = false;
        for (PageView tile : getDisplayBox().getTiles()) {
            Page tilePage = tile.page;
            if (tilePage != null && state.page.number == tilePage.number) {
                pageShown = true;
                break;
            }
        }
        if (!pageShown) {
            setCurrentPage(state.page);
        }

        if (!state.fitToWidth || state.page == null || state.displayBox == null) {
            return;
        }

        ScaleState scaleState = new ScaleState();
        scaleState.offsetX = state.offsetX;
        scaleState.offsetY = state.offsetY;
        scaleState.zoom = state.zoom;

        if (state.page.layout.isRightToLeft()) {
            // Right-to-left content is anchored at its right edge, so the saved offset is shifted
            // by the change in view width; a saved width of 1080 and a new one of 1920 move
            // offsetX by +840.
            scaleState.offsetX -= state.viewWidth - getViewWidth();

            if (Math.abs(offsetX) + getViewWidth() > getDisplayBoxWidth()) {
                offsetX = (getDisplayBoxWidth() - getViewWidth()) * -1.0F;
            }
        }

        // Only a right-hand page needs this correction, because its horizontal position depends on
        // whether a left page is laid out before it.
        if (state.page.isRightPage() && isSinglePage() != state.singlePage) {
            // Going from single to double mode, the offset is re-measured against the saved box
            // width and made negative.
            if (state.singlePage) {
                scaleState.offsetX = Math.abs(state.offsetX - state.displayBoxWidth) * -1.0F;
            } else {
                // Going from double to single mode the left page's scaled width is removed: a left
                // page 800 units wide, zoom 1 and offsetX -900 give -100, i.e. 100 pixels into the
                // right page.
                PageView[] tiles = state.displayBox.getTiles();

                if (tiles[0] != null && tiles[0].page != null) {
                    scaleState.offsetX = Math.abs(tiles[0].page.bounds.width * state.zoom + state.offsetX) * -1.0F;
                } else {
                    // tile disposed so there is no state
                    scaleState.offsetX = Math.abs(state.displayBoxWidth / 2.0F + state.offsetX) * -1.0F;
                }
            }
        }

        offsetX = scaleState.offsetX;
        offsetY = scaleState.offsetY;
        zoom = scaleState.zoom;

        // Clamp example: content 2000 pixels wide, a 1080-pixel view and offsetX -1500 give 1500 +
        // 1080 > 2000, so offsetX becomes -920 and the content's right edge meets the view's right
        // edge.
        if (Math.abs(offsetX) + getViewWidth() > getDisplayBoxWidth()) {
            offsetX = (getDisplayBoxWidth() - getViewWidth()) * -1.0F;
        }
        if (Math.abs(offsetY) + getViewHeight() > getDisplayBoxHeight()) {
            offsetY = (getDisplayBoxHeight() - getViewHeight()) * -1.0F;
        }

        invalidate();
    }

    /**
     * Stores a zoom preference per view class and issue, under "Zoom" + class name + issue cid, in
     * the token provider's shared preferences. A value of zero or less deletes the entry, a
     * positive value below the display box's minimum scale is ignored, and nothing happens without
     * a current page. getSavedZoom reads the same key.
     */
    public final void saveZoom(final float value) {
        if (currentPage == null || (value > 0.0F && value < getDisplayBox().getMinScale())) {
            return;
        }

        final SharedPreferences prefs = AppComponent2.getInstance().getTokenProvider().getPreferences();
        final StringBuilder keyBuilder = new StringBuilder();

        keyBuilder.append("Zoom")
                .append(getClass().getName())
                .append(currentPage.layout.getIssue().getCid());
        final String key = keyBuilder.toString();

        if (value <= 0.0F) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putFloat(key, value).apply();
        }
    }

    /**
     * Moves the content by the given pixel deltas and records them as the current velocity.
     * canScrollFurther is asked before the vertical clamp, so it sees the unclamped offset, and
     * its answer is returned; GestureHandler uses it to disable a following fling. The reading map
     * and viewport listener are updated and a redraw is requested.
     */
    public final boolean scrollBy(final float aSceneX, final float aSceneY) {
        offsetX += aSceneX;
        offsetY += aSceneY;
        velocityX = aSceneX;
        velocityY = aSceneY;
        boolean canScroll = canScrollFurther();
        clampVerticalOffset();

        updateReadingMap();
        invalidate();
        return canScroll;
    }

    /**
     * Returns the previewPages flag of the app configuration; when it is on, the first/last-page
     * limits in scrollToPreviousPage and scrollToNextPage are skipped and getPage0 and
     * getPageNPlus1 return extra slots.
     */
    public final boolean isPremiumUser() {
        return AppComponent2.getInstance().getAppConfiguration().previewPages.enabled;
    }

    /**
     * Starts an animated move to the previous page unless the current page is the first page
     * (single mode) or in the first spread (double mode); the isPremiumUser flag lifts that limit.
     * It returns false without moving when there is no current page, the limit applies or another
     * animation is still running.
     */
    public final boolean scrollToPreviousPage(int velocity) {
        if (currentPage != null && (isPremiumUser()
                || (isSinglePage() ? !currentPage.isFirst() : !currentPage.isFirstSpread()))) {
            if (listener != null) {
                ((NewspaperView.RenderListener) listener).onPageSwitchStart();
            }
            Animation animation = getAnimation();
            if (animation != null && !animation.hasEnded()) {
                return false;
            }

            setFitWidthMode(false);
            float baseScroll;
            if (isFitToWidth()) {
                baseScroll = getDisplayBox().getCurrentPage() + (getDisplayBox().hasContent() ? PAGE_GAP : 0);
            } else {
                baseScroll = getViewWidth() + PAGE_GAP - getDisplayBox().getPageCount()
                        - getDisplayBox().getPageIndexAt(getDisplayBox().getOffset(getDisplayBox().hasContent()));
            }

            float newOffset = offsetX + baseScroll;

            // A fling faster than 10000 pixels per second is passed on as the raw velocity, which
            // PageFlingAnimation converts into a page count; slower requests pass the negated
            // distance to the previous box.
            setCurrentPageAnimated(Math.abs(velocity) > 10000 ? velocity : -newOffset);
            return true;
        }
        return false;
    }

    /**
     * Shows a one-button tip dialog, only when the hosting activity exists and is not finishing,
     * so it is never attached to a window that is going away.
     */
    public final void showNoZoomsDialog() {
        Activity activity = AppNavigator.findActivity(getContext());
        if (activity != null && !activity.isFinishing()) {
            final Holder<Boolean> isDismissed = new Holder<>(Boolean.FALSE);

            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.dlg_title_tip);
            builder.setMessage(R.string.dlg_no_zooms_available_yet);
            builder.setPositiveButton(R.string.btn_ok, new DismissOnceListener(isDismissed, activity));
            builder.show();
        }
    }

    /**
     * Forward counterpart of scrollToPreviousPage, limited by the last page and calling
     * setDoublePageMode(false) before measuring. The speed test divides by zoom and by two:
     * velocity 3000, zoom 1 and a 1100-pixel distance give 1500 > 1100, so the velocity itself is
     * passed to PageFlingAnimation.
     */
    public final boolean scrollToNextPage(int velocity) {
        if (currentPage != null && (isPremiumUser() || !currentPage.isLast())) {
            if (listener != null) {
                ((NewspaperView.RenderListener) listener).onPageSwitchStart();
            }
            Animation animation = getAnimation();
            if (animation != null && !animation.hasEnded()) {
                return false;
            }

            setDoublePageMode(false);

            float targetPos;
            if (isFitToWidth()) {
                int gap = getDisplayBox().hasContent() ? PAGE_GAP : 0;
                targetPos = getViewWidth() + gap;
            } else {
                int emptySpace = getDisplayBox().getCurrentPage()
                        + getDisplayBox().getPageCount() + PAGE_GAP;
                targetPos = getDisplayBox()
                        .getPageIndexAt(getDisplayBox().getOffset(getDisplayBox().hasContent())) + emptySpace;
            }

            float distance = -offsetX + targetPos;
            setCurrentPageAnimated(Math.abs(velocity) / zoom / 2.0F > distance ? velocity : distance);
            return true;
        }
        return false;
    }

    /**
     * Keeps offsetY between the content's top and bottom borders. The lower limit is the view
     * height minus the vertical centring gap minus the delegate's getTileIndexAt(zoom) value: a
     * 1000-pixel view, no centring gap and a value of 1600 give -600, so offsetY -700 becomes
     * -600. A positive offset, or content shorter than the available height, pins the offset to
     * zero. A clamp during a mostly vertical, non-pinch movement in fit-width mode also starts the
     * parent glow animation.
     */
    public final void clampVerticalOffset() {
        final float offset = getViewHeight() - computeVerticalOffset(currentPage, zoom);
        int bottomBorderPos = getDisplayBox().getTileIndexAt(zoom);

        //prevent at top border
        if (offsetY > 0 || bottomBorderPos < offset) {
            if (!isScaling && Math.abs(velocityY) > Math.abs(velocityX) && isFitToWidth()) {
                startParentAnimation(new EdgeGlowListener(this, true));
            }
            offsetY = 0.0F;
        } else if (offsetY < offset - getDisplayBox().getTileIndexAt(zoom)) {//prevent at bottom border
            if (!isScaling && Math.abs(velocityY) > Math.abs(velocityX) && isFitToWidth()) {
                startParentAnimation(new EdgeGlowListener(this, false));
            }
            offsetY = offset - getDisplayBox().getTileIndexAt(zoom);
        }
    }

    /**
     * Zooms to an article when showing one is possible; otherwise it only shows the no-zooms tip.
     * A null article does nothing beyond that check.
     */
    public final void showArticle(Article article) {
        if (!hasPageContent()) {
            showNoZoomsDialog();
            return;
        }
        if (article != null) {
            zoomTo(getDisplayBox(), getDisplayBox().hasContent(), article, 0.0F, 0.0F, null);
        }
    }

    /**
     * Decides where the content comes to rest after a gesture or animation. Unless skipPageSwitch
     * is set, a drag far enough past the resting edge in the direction of the last step switches
     * page and returns true. Otherwise, with smart zoom on, snapToArticle set and fit-width mode,
     * it looks for the article block nearest the view's top-left corner. computeScrollX and
     * getAdjustmentY give the move, and a FlingAnimation of 500 ms, or 650 ms when snapping to a
     * block, performs it.
     */
    public final boolean settlePosition(PageLayoutDelegate delegate, ScrollOptions settleOptions) {
        boolean snapToArticle = settleOptions.snapToArticle;
        boolean skipPageSwitch = settleOptions.skipPageSwitch;
        // targetValue measures how far offsetX lies from the resting edge: the spread's left edge
        // in double-page non-fit mode, the delegate's getPageCount value otherwise.
        int targetValue = (int) (offsetX - (isOffsetLeft(delegate)
                ? getLeftEdgeOffset(delegate)
                : delegate.getPageCount()));
        if (!skipPageSwitch) {
            // The threshold is the smaller of 200 dp and a quarter of the view width; a 1080-pixel
            // view at density 3 gives min(600, 270) = 270 pixels.
            int maxStep = Math.min(PAGE_WIDTH_DP, getViewWidth() / 4);

            // In the left-edge case the edge is added back, so the test below uses the raw offset
            // truncated to an int.
            if (isOffsetLeft(delegate)) {
                targetValue = (int) (getLeftEdgeOffset(delegate) + targetValue);
            }

            // A positive last step with the content more than the threshold past its resting edge
            // tries the next page; a targetValue of 300 against 270 switches.
            if (velocityX > 0 && targetValue > maxStep) {
                if (scrollToNextPage(0)) {
                    return true;
                }
            } else if (velocityX < 0) {
                // For a negative step the space at the view's right, the view width minus twice
                // getPageCount minus the box's getCurrentPage value and targetValue, must exceed
                // the same threshold before the previous page is tried.
                int targetOffset = delegate.getCurrentPage() + targetValue;
                if (getViewWidth() - (delegate.getPageCount() * 2 + targetOffset) > maxStep
                        && scrollToPreviousPage(0)) {
                    return true;
                }
            }
        }

        IntRect targetRect = null;
        Page targetPage = null;

        // snap to the nearest article block
        if (currentPage != null && snapToArticle
                && AppComponent2.getInstance().getTokenProvider().isSmartZoom() && isFitToWidth()) {
            targetPage = findPageAt(delegate);
            PointF tapPoint = computeTapPoint(targetPage);
            if (targetPage != null) {
                ArrayList rects = new ArrayList<>();
                List<Article> articles = targetPage.articles;
                if (articles != null) {
                    for (Article article : articles) {
                        ArrayList articleRects = article.rects;
                        if (articleRects != null && !articleRects.isEmpty()) {
                            rects.addAll(articleRects);
                        }
                    }
                }
                // Every rectangle of every article on that page competes; findNearestRect picks
                // one relative to the point from computeTapPoint.
                IntRect rect = targetPage.findNearestRect(this, rects, zoom, tapPoint.x, tapPoint.y);
                if (rect != null) {
                    Float velocity = settleOptions.velocity;
                    // With a fling velocity the candidate must lie in the direction of travel: for
                    // a negative velocity its left edge must not be left of the point, for a
                    // positive one not right of it; otherwise targetRect stays null and the plain
                    // edge settle is used.
                    if (velocity == null
                            || (!(velocity < 0.0F) || !(rect.toRect().left < tapPoint.x))
                            && (!(settleOptions.velocity > 0.0F) || !(rect.toRect().left > tapPoint.x))) {
                        targetRect = rect;
                    }
                } else {
                    targetRect = rect;
                }
            }
        }

        float finalScrollX = computeScrollX(delegate, targetPage, targetRect);
        float finalScrollY = getAdjustmentY();
        // Both deltas are truncated to whole pixels; when neither moves by a full pixel the method
        // only redraws and reports false.
        if ((int) finalScrollX == 0 && (int) finalScrollY == 0) {
            //prevent top and bottom
            invalidate();
            return false;
        }
        // A running animation is cleared first so its remaining frames cannot fight the settle
        // animation.
        clearAnimation();
        Animation settleAnimation = new FlingAnimation(finalScrollX, finalScrollY);
        settleAnimation.setDuration((targetRect != null ? 150 : 0) + 500);
        settleAnimation.setInterpolator(new DecelerateInterpolator());
        // ScrollOptions starts with noScrollLock set, so input is blocked for the animation's
        // duration only when a caller, such as onScaleEnd, clears it.
        if (!settleOptions.noScrollLock) {
            lockScroll(settleAnimation.getDuration());
        }
        startAnimation(settleAnimation);
        return true;
    }

    /**
     * Marks the animation as ended whenever one is cleared, so tile requests gated on
     * animationEnded can resume.
     */
    @Override
    public final void clearAnimation() {
        animationEnded = true;
        super.clearAnimation();
    }

    /**
     * X position of the spread's left edge. Left-to-right it is the fixed spreadGap of
     * DoublePageNewspaperView; right-to-left it is the view width minus that gap minus the
     * delegate's row width at the current fit offset, e.g. 1080 - 20 - 900 = 160.
     */
    public final float getLeftEdgeOffset(PageLayoutDelegate delegate) {
        return rightToLeft
                ? getViewWidth() - DoublePageNewspaperView.spreadGap
                        - delegate.getRowAt(delegate.getOffset(fitWidth))
                : DoublePageNewspaperView.spreadGap;
    }

    /**
     * Start position of the next or previous sibling box at its own fit offset; PageFlingAnimation
     * uses it for one-page moves.
     */
    public final int getSiblingSpace(boolean next) {
        return next
                ? getSiblingBoxNext().getPageIndexAt(getSiblingBoxNext().getOffset(fitWidth))
                : getSiblingBoxPrev().getPageIndexAt(getSiblingBoxPrev().getOffset(fitWidth));
    }

    /**
     * True only when no pinch is running, the last pinch began more than 600 ms ago, the last
     * scroll or zoom frame was more than 600 ms ago, and no animation is running.
     */
    public final boolean canStartAnimation() {
        boolean canStart = false;
        if (!isScaling && Math.abs(scaleStartTime - System.currentTimeMillis()) > 600L) {
            if (Math.abs(lastTouchTime - System.currentTimeMillis()) <= 600L) {
                return false;
            }
            Animation animation = getAnimation();
            if (animation == null || animation.hasEnded()) {
                canStart = true;
            }
        }
        return canStart;
    }

    /**
     * showArticle shows the no-zooms tip when this is false. It is true in PDF mode, or when an
     * issue is loaded and either the PDF renderer reports support or the issue's flags have bit
     * 0x20 set.
     */
    public final boolean hasPageContent() {
        boolean pdfIssue = false;
        if (currentPage != null) {
            IssueLayout layout = currentPage.layout;
            if (layout != null && layout.getIssue() != null) {
                LibraryItem potentialPdfIssue = currentPage.layout.getIssue();
                pdfIssue = PdfDocument.isPDFSupported() || (potentialPdfIssue.getFlags() & 0x20) != 0;
            }
        }
        return isPdf || pdfIssue;
    }

    /**
     * Returns the vertical move that brings offsetY back inside [viewHeight - pageHeight × zoom,
     * 0] for the current page; a 1000-pixel view and a 1500-unit page at zoom 1 allow offsets down
     * to -500, so offsetY -600 yields +100. Without a current page it returns zero.
     */
    public float getAdjustmentY() {
        if (currentPage == null) {
            return 0.0F;
        }
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        //prevent at top border
        if (offsetY > 0.0F) {
            return -offsetY;
        }
        //prevent at bottom border
        if (offsetY < viewHeight - currentPage.bounds.height * zoom) {
            return viewHeight - currentPage.bounds.height * zoom - offsetY;
        }

        return 0.0F;
    }

    /**
     * Builds a slot numbered 0 from the current page's layout and bounds, only when the
     * previewPages flag is on; a current page must exist in that case.
     */
    public PageSlot getPage0() {
        if (isPremiumUser()) {
            return new PageSlot(0, currentPage.layout, currentPage.bounds);
        }
        return null;
    }

    /**
     * Same as getPage0 but numbered one past the layout's page count, e.g. 25 for a 24-page
     * layout.
     */
    public PageSlot getPageNPlus1() {
        if (isPremiumUser()) {
            return new PageSlot(currentPage.layout.getPages(false).size() + 1,
                    currentPage.layout,
                    currentPage.bounds);
        }
        return null;
    }

    /**
     * Captures offsets, zoom, mode flags, box width and view width for restoreRenderState and
     * decides which page the state belongs to; it returns null when there is no display box. In
     * double mode with pages in both tiles, fit-width mode picks the right tile once the view has
     * scrolled far enough into it, and other modes pick by reading direction.
     */
    public RenderState getRenderViewState() {
        RenderState state = new RenderState();
        state.offsetX = offsetX;
        state.offsetY = offsetY;
        state.zoom = zoom;
        state.fitToWidth = isFitToWidth();
        state.singlePage = isSinglePage();
        state.displayBoxWidth = getDisplayBoxWidth();
        state.displayBox = getDisplayBox();
        state.viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (state.displayBox == null) {
            return null;
        }

        PageView[] tiles = state.displayBox.getTiles();
        PageView tile0 = tiles[0];
        PageView tile1 = tiles.length > 1 ? tiles[1] : null;

        Page currentAic;
        if (isSinglePage()) {
            currentAic = tile0.page;
        } else {
            // In double mode a missing left page means the right tile's page is used directly.
            currentAic = tile0.page;
            if (currentAic == null && tile1 != null) {
                currentAic = tile1.page;
            } else if (tile1 == null || tile1.page != null) {
                boolean rtl = currentAic.layout.isRightToLeft();
                if (isFitToWidth()) {
                    // With a left page 1000 units wide at zoom 1 and a measured width of 1200,
                    // offsets of -700 or beyond choose the right page, and from -800 onwards the
                    // saved offsetX is also snapped to exactly -1000 so the restore lands on the
                    // page boundary.
                    if (Math.abs(offsetX) >= tile0.page.bounds.width * zoom) {
                        currentAic = tile1.page;
                    } else if (Math.abs(offsetX) >= tile0.page.bounds.width * zoom - getMeasuredWidth() / 4.0F) {
                        if (Math.abs(offsetX) >= tile0.page.bounds.width * zoom - getMeasuredWidth() / 6.0F) {
                            state.offsetX = tile0.page.bounds.width * -1 * zoom;
                        }
                        currentAic = tile1.page;
                    } else {
                        currentAic = tile0.page;
                    }
                } else if (rtl) {
                    currentAic = tile1.page;
                } else {
                    currentAic = tile0.page;
                }
            }
        }
        state.page = currentAic;

        return state;
    }

    /**
     * Defines start zoom level of the page
     */
    public float getSavedZoom() {
        // The default is the page's first zoom scale, a percentage, times the screen density: 150
        // at density 2 gives 3.0. A positive stored value for this view class and issue replaces
        // it.
        Page initPage = currentPage;
        float savedZoom = initPage != null ? DisplayUtils.density * initPage.zoomScales[0] / 100.0F : 0.0F;

        if (initPage != null) {
            SharedPreferences prefs = AppComponent2.getInstance().getTokenProvider().getPreferences();
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append("Zoom")
                    .append(getClass().getName())
                    .append(initPage.layout.getIssue().getCid());
            float scale = prefs.getFloat(keyBuilder.toString(), savedZoom);
            if (scale > 0.0F) {
                savedZoom = scale;
            }
        }

        // The result is at least 1.1 times the current zoom: with zoom 2.0 and a stored 2.1 the
        // method returns 2.2.
        return savedZoom < zoom * 1.1 ? 1.1F * zoom : savedZoom;
    }

    /**
     * Width of the next sibling box at its fit offset, or zero when there is no sibling or its
     * getCurrentPage value is not positive.
     */
    public float getSiblingNextWidth() {
        if (getSiblingBoxNext() != null && getSiblingBoxNext().getCurrentPage() > 0) {
            return getSiblingBoxNext().getRowAt(getSiblingBoxNext().getOffset(fitWidth));
        }
        return 0.0F;
    }

    /**
     * Left edge of the next sibling: the current box's right edge plus one PAGE_GAP.
     */
    public float getSiblingNextX() {
        if (getSiblingBoxNext() != null && getSiblingBoxNext().getCurrentPage() > 0) {
            return offsetX + PAGE_GAP + getDisplayBox().getRowAt(zoom);
        }
        return 0.0F;
    }

    /**
     * Left edge of the previous sibling: one gap and the sibling's width to the left of the
     * current offset.
     */
    public float getSiblingPrevX() {
        if (getSiblingBoxPrev() != null && getSiblingBoxPrev().getCurrentPage() > 0) {
            return offsetX - PAGE_GAP - getSiblingBoxPrev().getRowAt(getSiblingBoxPrev().getOffset(fitWidth));
        }
        return 0.0F;
    }

    /**
     * Usable height, built from the layout size with fallbacks. On phones a zero layout size is
     * replaced by the measured size; a size whose shape contradicts the orientation is discarded
     * and the default display size used, and if that is also zero the raw display size is read by
     * reflection. The result takes the shorter side in landscape and the longer in portrait, minus
     * vertical padding: 1080×1920 portrait with 60 pixels of top padding gives 1860.
     */
    public int getViewHeight() {
        int measuredWidth;
        if (!DisplayUtils.isTablet() && getWidth() == 0) {
            measuredWidth = getMeasuredWidth();
        } else {
            measuredWidth = getWidth();
        }
        int measuredHeight;
        if (!DisplayUtils.isTablet() && getHeight() == 0) {
            measuredHeight = getMeasuredHeight();
        } else {
            measuredHeight = getHeight();
        }
        int orientation = getResources().getConfiguration().orientation;
        // A measurement whose aspect disagrees with
        // the orientation is thrown away and replaced by the display size.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && measuredWidth < measuredHeight || orientation == Configuration.ORIENTATION_PORTRAIT && measuredWidth > measuredHeight) {
            measuredHeight = 0;
        }
        if (measuredHeight == 0) {
            // The default display's size replaces a missing or discarded measurement.
            Display defaultDisplay = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
            measuredWidth = defaultDisplay.getWidth();
            measuredHeight = defaultDisplay.getHeight();
        }
        if (measuredHeight == 0) {
            Display defaultDisplay = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
            try {
                // The raw height lands in measuredWidth and the raw width in measuredHeight; since
                // the result takes the minimum or maximum of the two, that order does not change
                // it.
                Method method = Display.class.getMethod("getRawWidth");
                measuredWidth = (Integer) Display.class.getMethod("getRawHeight").invoke(defaultDisplay);
                measuredHeight = (Integer) method.invoke(defaultDisplay);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        return (orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.min(measuredWidth, measuredHeight) : Math.max(measuredWidth, measuredHeight))
                - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Width counterpart of getViewHeight with one difference: on phones a landscape measurement
     * taller than wide uses its height as the width instead of being discarded, while tablets
     * discard it. The result takes the longer side in landscape and the shorter in portrait, minus
     * horizontal padding.
     */
    public int getViewWidth() {
        int measuredWidth;
        if (!DisplayUtils.isTablet() && getWidth() == 0) {
            measuredWidth = getMeasuredWidth();
        } else {
            measuredWidth = getWidth();
        }
        int measuredHeight;
        if (!DisplayUtils.isTablet() && getHeight() == 0) {
            measuredHeight = getMeasuredHeight();
        } else {
            measuredHeight = getHeight();
        }
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && measuredWidth < measuredHeight) {
            if (!DisplayUtils.isTablet()) {
                measuredWidth = measuredHeight;
            } else {
                measuredWidth = 0;
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT && measuredWidth > measuredHeight) {
            // A portrait measurement wider than tall is discarded on all devices and replaced by
            // the display size below.
            measuredWidth = 0;
        }
        if (measuredWidth == 0) {
            Display defaultDisplay = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
            measuredWidth = defaultDisplay.getWidth();
            measuredHeight = defaultDisplay.getHeight();
        }
        if (measuredWidth == 0) {
            Display defaultDisplay = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
            try {
                Method method = Display.class.getMethod("getRawWidth");
                measuredWidth = (Integer) Display.class.getMethod("getRawHeight").invoke(defaultDisplay);
                measuredHeight = (Integer) method.invoke(defaultDisplay);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        return (orientation == Configuration.ORIENTATION_LANDSCAPE ? Math.max(measuredWidth, measuredHeight) : Math.min(measuredWidth, measuredHeight))
                - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Cancels every queued cache write and empties the list; runs on detach and on memory trim.
     */
    public final void clearCachedPages() {
        synchronized (cachedPages) {
            for (CachedPage cachedPage : (ArrayList<CachedPage>) cachedPages) {
                io.reactivex.internal.observers.CallbackCompletableObserver subscription = cachedPage.subscription;
                if (subscription != null) {
                    io.reactivex.internal.disposables.DisposableHelper.dispose(subscription);
                }
                cachedPage.subscription = null;
                cachedPage.file = null;
            }
            cachedPages.clear();
        }
    }

    /**
     * Picks the page view type from the current mode: TiledPageView in PDF mode, SimplePageView
     * otherwise.
     */
    public final PageView createTile() {
        return isPdf ? new TiledPageView() : new SimplePageView();
    }

    /**
     * Expands a rectangle outward to whole 256-pixel tiles with left and top not below zero; (300,
     * 10, 700, 513) becomes (256, 0, 768, 768). Small scroll moves inside the same tiles produce
     * equal rectangles, which lets TiledPageView.draw skip repeated requests.
     */
    public final Rect alignToTiles(Rect area) {
        Rect ra = new Rect();
        ra.left = Math.max(0, (area.left / 256) * 256);
        ra.right = (area.right / 256) * 256 + (area.right % 256 != 0 ? 256 : 0);
        ra.top = Math.max(0, (area.top / 256) * 256);
        ra.bottom = (area.bottom / 256) * 256 + (area.bottom % 256 == 0 ? 0 : 256);
        return ra;
    }

    /**
     * Draws the glow and its 10-pixel edge strip in the current canvas frame after shifting the
     * top up by the view's top margin; the layout params must be MarginLayoutParams or the cast
     * fails.
     */
    public final void drawEdgeGlow(Canvas canvas, int x1, int y1, int x2, int y2) {
        int vpo = ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
        y1 -= vpo;
        overscrollGlow.setBounds(x1, y1, x2, y2);
        overscrollEdge.setBounds(x1, y1, x2, y1 + 10);

        overscrollGlow.draw(canvas);
        overscrollEdge.draw(canvas);
    }

    /**
     * Runs an EdgeGlowAnimation on the parent view for one second; the animation writes this
     * view's glow offsets and invalidates this view, while the listener decides which glow flag is
     * shown. The parent must be a View, and its current animation is cleared first.
     */
    public final void startParentAnimation(Animation.AnimationListener listener) {
        final View p = (View) getParent();
        p.clearAnimation();
        final Animation parentAnimation = new EdgeGlowAnimation(velocityX, velocityY);
        parentAnimation.setDuration(1000L);
        parentAnimation.setInterpolator(new DecelerateInterpolator());
        parentAnimation.setAnimationListener(listener);
        p.startAnimation(parentAnimation);
    }

    /**
     * Fills every body and headline rectangle of the highlighted article, scaled from page units
     * and shifted to the page's position, with the highlight colour.
     */
    public final void drawHighlights(Canvas canvas, float posX, float posY, float scale) {
        if (highlightArticle) {
            Article article = highlightedArticle;
            if (article != null) {
                if (article.rects != null && article.rects.size() > 0) {
                    for (IntRect rect : (ArrayList<IntRect>) article.rects) {
                        RectF mRect = rect.toRectF(scale);
                        mRect.offset(posX, posY);
                        canvas.drawRect(mRect, highlightPaint);
                    }
                }

                if (article.getHeadline() != null && article.getHeadline().rects != null) {
                    for (IntRect rect : article.getHeadline().rects) {
                        RectF mRect = rect.toRectF(scale);
                        mRect.offset(posX, posY);
                        canvas.drawRect(mRect, highlightPaint);
                    }
                }
            }
        }
    }

    /**
     * Marks the end and redraws so the page views, now idle, can request sharper bitmaps on the
     * next draw.
     */
    @Override
    public final void onAnimationEnd() {
        animationEnded = true;
        super.onAnimationEnd();
        invalidate();
    }

    @Override
    public final void onAnimationStart() {
        animationEnded = false;
        super.onAnimationStart();
    }

    /**
     * Uses the system window insets as padding plus the extra top and bottom insets from
     * ViewGeometry; the insets returned are those from the superclass call.
     */
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int padding0 = ViewGeometry.getTopInset();
        int padding1 = ViewGeometry.getBottomInset();
        WindowInsets result = super.onApplyWindowInsets(insets);

        int left = insets.getSystemWindowInsetLeft();
        int top = insets.getSystemWindowInsetTop() + padding0;
        int right = insets.getSystemWindowInsetRight();
        int bottom = insets.getSystemWindowInsetBottom() + padding1;
        setPadding(left, top, right, bottom);

        return result;
    }

    /**
     * Memory-trim callbacks are registered only while attached, matching the unregister in
     * onDetachedFromWindow.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerComponentCallbacks(componentCallbacks);
    }

    /**
     * Pending cache writes are disposed and effects released before the callbacks are
     * unregistered.
     */
    @Override
    public final void onDetachedFromWindow() {
        clearCachedPages();
        releaseEffects();
        getContext().unregisterComponentCallbacks(componentCallbacks);
        super.onDetachedFromWindow();
    }

    /**
     * Draws only the overscroll glows, at most one side glow and one top-or-bottom glow per frame.
     * Side and bottom glows reuse drawEdgeGlow's top-edge drawing by translating and rotating the
     * canvas, and side glows are half of glowOffsetX thick.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (showLeftGlow) {
            canvas.save();
            // Moving the origin to the bottom-left and rotating by -90 degrees turns the view's
            // left edge into the drawing's top edge, so the glow's length runs along the view
            // height.
            canvas.translate(0.0F, getHeight());
            canvas.rotate(-90.0F);
            drawEdgeGlow(canvas, getPaddingTop(), 0, getHeight() - getPaddingTop() - getPaddingBottom(),
                    (int) glowOffsetX / 2);
            canvas.restore();
        } else if (showRightGlow) {
            canvas.save();
            canvas.translate(getWidth() + (int) glowOffsetX / 2, 0.0F);
            canvas.rotate(90.0F);
            drawEdgeGlow(canvas, getPaddingTop(), (int) glowOffsetX / 2,
                    getHeight() - getPaddingTop() - getPaddingBottom(), 0);
            canvas.restore();
        }

        if (showTopGlow) {
            drawEdgeGlow(canvas, 0, getPaddingTop(), getWidth(), getPaddingTop() + (int) glowOffsetY);
        } else if (showBottomGlow) {
            canvas.save();
            canvas.translate(getWidth(), getHeight() + (int) glowOffsetY);
            canvas.rotate(-180.0F);
            drawEdgeGlow(canvas, 0, getPaddingBottom() + (int) glowOffsetY, getWidth(), getPaddingBottom());
            canvas.restore();
        }
    }

    /**
     * Handles D-pad and keyboard input. Up or down pressed twice within 250 ms zooms in or out;
     * otherwise keys first move a selection between link highlights on one tile and then scroll or
     * zoom. Enter or centre toggles the selection and opens the previously selected content after
     * 300 ms, a long press sends a tap, and unhandled keys go to the superclass.
     */
    @Override
    public final boolean onKeyDown(int keyCode, final KeyEvent event) {
        if (!isTouchUnlocked()) {
            lastKeyEvent = null;
            return super.onKeyDown(keyCode, event);
        }
        KeyState keyState = new KeyState();
        keyState.event = event;
        keyState.keyCode = KeyCodes.map(event);
        boolean result = false;
        // A press counts as repeated only for up or down with the same key code as the previous
        // press, within 250 ms of it, and with neither event being an auto-repeat.
        if (lastKeyEvent != null
                && Math.abs(lastKeyEvent.getEventTime() - event.getEventTime()) <= 250L) {
            int kc = KeyCodes.map(event);
            if (kc == KeyEvent.KEYCODE_DPAD_UP || kc == KeyEvent.KEYCODE_DPAD_DOWN) {
                keyState.repeated = event.getKeyCode() == lastKeyEvent.getKeyCode()
                        && event.getRepeatCount() == 0
                        && lastKeyEvent.getRepeatCount() == event.getRepeatCount();
            }
        }
        lastKeyEvent = event;

        // The target tile is the one holding a selected highlight; failing that, the second tile
        // when its page is the one findPageAt reports, else the first tile.
        PageView target = null;
        for (PageView tile : getDisplayBox().getTiles()) {
            if (tile.selectedHighlight != null) {
                target = tile;
                break;
            }
        }
        if (target == null) {
            target = getDisplayBox().getTiles()[0];
            PageView centralTile = null;
            if (getDisplayBox().getTiles().length > 1) {
                centralTile = getDisplayBox().getTiles()[1];
            }
            if (centralTile != null) {
                Page centralPage = centralTile.page;
                if (centralPage != null && centralPage == findPageAt(getDisplayBox())) {
                    target = centralTile;
                }
            }
        }
        //clear highlights
        for (PageView tile : getDisplayBox().getTiles()) {
            // Selections on other tiles are dropped together with the article highlight, so at
            // most one tile carries a selection.
            if (target != tile && tile.selectedHighlight != null) {
                tile.selectedHighlight = null;
                highlightArticle = false;
                highlightedArticle = null;
                invalidate();
            }
        }
        keyState.target = target;

        if (keyState.consumed) {
            return false;
        }

        // A long press of centre or enter clears every selection, blocks input for 1.5 s and sends
        // a tap at (-1, -1) through handleTap with notifyTap set.
        if (keyState.event.isLongPress()) {
            int kc = KeyCodes.map(keyState.event);
            if (kc == KeyEvent.KEYCODE_DPAD_CENTER || kc == KeyEvent.KEYCODE_ENTER) {
                //clear highlights
                for (PageView tile : getDisplayBox().getTiles()) {
                    if (tile.selectedHighlight != null) {
                        tile.selectedHighlight = null;
                        highlightArticle = false;
                        highlightedArticle = null;
                        invalidate();
                    }
                }
                lockScroll(1500L);
                handleTap(keyState.target, -1.0F, -1.0F, true, true);
                return true;
            }
        }

        if (!keyState.repeated) {
            final PageView targetTile = keyState.target;
            HighlightOverlay oldHighlight = targetTile.selectedHighlight;
            KeyEvent keyEvent = keyState.event;
            // The page position at the view's top-left corner, used to pick the highlight nearest
            // to what is on screen.
            PointF ptTapPos = computeTapPoint(targetTile.page);
            float zoom = this.zoom;

            //handle navigation pad keys
            boolean navHandled;
            navigation: {
                if (targetTile.page != null) {
                    ArrayList highlights = targetTile.highlights;
                    if (highlights != null && !highlights.isEmpty()) {
                        int kc = KeyCodes.map(keyEvent);
                        if (kc == KeyEvent.KEYCODE_DPAD_CENTER || kc == KeyEvent.KEYCODE_ENTER) {
                            //find closest rect
                            RectNeighbors neighbors = new RectNeighbors(targetTile.highlights);
                            // With no selection yet, the highlight nearest the tap point is
                            // picked, or RectNeighbors' closest item when the tap point is exactly
                            // (0, 0); with a selection, the same key clears it.
                            if (targetTile.selectedHighlight == null) {
                                ArrayList<IntRect> rra = new ArrayList<>();
                                for (HighlightOverlay ph : (ArrayList<HighlightOverlay>) targetTile.highlights) {
                                    rra.add(new IntRect(ph.getBounds()));
                                }
                                IntRect rect;
                                if (ptTapPos.x == 0.0F && ptTapPos.y == 0.0F) {
                                    rect = new IntRect(neighbors.findClosestItem().getBounds());
                                } else {
                                    rect = targetTile.page.findNearestRect(this, rra, zoom, ptTapPos.x, ptTapPos.y);
                                }
                                if (rect == null) {
                                    navHandled = false;
                                    break navigation;
                                }
                                // The nearest rectangle is mapped back to its overlay by comparing
                                // integer bounds; when truncation makes none match, RectNeighbors'
                                // closest item is used instead.
                                for (HighlightOverlay ph : (ArrayList<HighlightOverlay>) targetTile.highlights) {
                                    Rect r2 = rect.toRect();
                                    RectF r3 = ph.getBounds();
                                    if (r2.left == (int) r3.left && r2.top == (int) r3.top
                                            && r2.right == (int) r3.right && r2.bottom == (int) r3.bottom) {
                                        targetTile.selectedHighlight = ph;
                                        break;
                                    }
                                }
                                if (targetTile.selectedHighlight == null) {
                                    targetTile.selectedHighlight = neighbors.findClosestItem();
                                }
                            } else {
                                targetTile.selectedHighlight = null;
                            }
                            navHandled = true;
                            break navigation;
                        }
                        if (kc != KeyEvent.KEYCODE_ESCAPE) {
                            if (targetTile.selectedHighlight != null) {
                                HighlightOverlay next;
                                // Arrow keys ask RectNeighbors for a neighbour, setting the first
                                // flag for left, the second for right, the third for up and the
                                // fourth for down; with no neighbour the key falls through to the
                                // code below.
                                switch (KeyCodes.map(keyEvent)) {
                                    case KeyEvent.KEYCODE_DPAD_UP:
                                        next = new RectNeighbors(targetTile.highlights)
                                                .findNeighbor(targetTile.selectedHighlight, false, false, true, false);
                                        break;
                                    case KeyEvent.KEYCODE_DPAD_DOWN:
                                        next = new RectNeighbors(targetTile.highlights)
                                                .findNeighbor(targetTile.selectedHighlight, false, false, false, true);
                                        break;
                                    case KeyEvent.KEYCODE_DPAD_LEFT:
                                        next = new RectNeighbors(targetTile.highlights)
                                                .findNeighbor(targetTile.selectedHighlight, true, false, false, false);
                                        break;
                                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                                        next = new RectNeighbors(targetTile.highlights)
                                                .findNeighbor(targetTile.selectedHighlight, false, true, false, false);
                                        break;
                                    default:
                                        next = null;
                                        break;
                                }
                                if (next != null) {
                                    targetTile.selectedHighlight = next;
                                    navHandled = true;
                                    break navigation;
                                }
                            }
                        } else if (targetTile.selectedHighlight != null) {
                            // Escape clears an existing selection and counts as handled.
                            targetTile.selectedHighlight = null;
                            navHandled = true;
                            break navigation;
                        }
                    }
                }
                navHandled = false;
            }

            //scroll only at borders of tile
            boolean outOfBorders = false;
            // Up counts as leaving the tile when offsetY is exactly 0; down counts when the page
            // bottom is within 10 pixels of the view bottom: a 3000-unit page at zoom 1, a
            // 1000-pixel view and offsetY -1995 give 3000 ≤ 1995 + 1000 + 10.
            if (!navHandled && listener != null) {
                int kc2 = KeyCodes.map(keyState.event);
                if (kc2 == KeyEvent.KEYCODE_DPAD_UP) {
                    outOfBorders = offsetY == 0.0F;
                } else if (kc2 == KeyEvent.KEYCODE_DPAD_DOWN) {
                    Page tPage = keyState.target.page;
                    outOfBorders = tPage != null
                            && tPage.bounds.height * this.zoom <= Math.abs(offsetY) + getViewHeight() + 10.0F;
                }
            }
            boolean keyHandled;
            // At a border the selection and article highlight are cleared and the key is consumed
            // without scrolling.
            if (outOfBorders) {
                final PageView targetTile2 = keyState.target;
                if (targetTile2.selectedHighlight != null) {
                    targetTile2.selectedHighlight = null;
                    highlightArticle = false;
                    highlightedArticle = null;
                    invalidate();
                }
                keyHandled = true;
            } else {
                // An arrow key that found no neighbour while a selection existed moves the
                // selection to the first highlight of another tile that shows a page; the second
                // loop then clears selections on every tile but the new target.
                if (!navHandled && oldHighlight != null) {
                    switch (KeyCodes.map(keyState.event)) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT: {
                            // move selection to the neighbouring page
                            for (PageView atv : getDisplayBox().getTiles()) {
                                if (keyState.target == atv || atv.page == null) {
                                    continue;
                                }
                                keyState.target = atv;
                                ArrayList atvHighlights = atv.highlights;
                                atv.selectedHighlight = atvHighlights != null && !atvHighlights.isEmpty()
                                        ? (HighlightOverlay) keyState.target.highlights.get(0)
                                        : null;
                                navHandled = keyState.target.selectedHighlight != null;
                                break;
                            }
                            for (PageView atv : getDisplayBox().getTiles()) {
                                if (keyState.target != atv && atv.selectedHighlight != null) {
                                    atv.selectedHighlight = null;
                                    highlightArticle = false;
                                    highlightedArticle = null;
                                    invalidate();
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }

                if (!navHandled) {
                    keyHandled = false;
                } else {
                    // The article highlight follows the new selection when its content is an
                    // Article; any other content leaves it cleared.
                    highlightArticle = false;
                    highlightedArticle = null;
                    HighlightOverlay newHighlight = keyState.target.selectedHighlight;
                    if (newHighlight != null && newHighlight.getBounds() != null) {
                        if (newHighlight.getContent() instanceof Article) {
                            highlightArticle = true;
                            highlightedArticle = (Article) newHighlight.getContent();
                        }
                        // Scrolling happens only when the selection really changed. The vertical
                        // target puts the highlight's top 10 units below the view top: top 500,
                        // zoom 2 and offsetY -600 give a delta of -380, ending at offsetY -980.
                        if (oldHighlight == null || !newHighlight.getBounds().equals(oldHighlight.getBounds())) {
                            IntRect rect = new IntRect(newHighlight.getBounds());
                            final float aSceneX = computeScrollX(getDisplayBox(), keyState.target.page, rect);
                            final float aSceneY = (Math.max(0, rect.toRect().top - 10) * this.zoom + offsetY) * -1.0F;

                            if ((int) aSceneX != 0 || (int) aSceneY != 0) {
                                clearAnimation();
                                Animation scrollAnimation = new ResetFlagsAnimation(this, aSceneX, aSceneY);
                                scrollAnimation.setDuration(650);
                                scrollAnimation.setInterpolator(new DecelerateInterpolator());
                                startAnimation(scrollAnimation);
                            }
                        }
                    }

                    // Enter or centre opens the content of the selection that existed before this
                    // key, which the toggle above has just cleared, after a 300 ms delay through
                    // ClickDispatchRunnable.
                    if (listener != null && (KeyCodes.map(keyState.event) == KeyEvent.KEYCODE_ENTER
                            || KeyCodes.map(keyState.event) == KeyEvent.KEYCODE_DPAD_CENTER) && oldHighlight != null) {
                        Object content = oldHighlight.getContent();
                        postDelayed(new ClickDispatchRunnable(this, content, 0), 300L);
                    }
                    invalidate();
                    keyHandled = true;
                }
            }
            if (keyHandled) {
                return true;
            }
        }

        // Scroll and zoom keys. With a selection present, repeated presses and page or zoom keys
        // skip this block and reach the superclass. Up and down fling by 240, which fling divides
        // by the screen density before its 200 threshold, or zoom around the view centre on a
        // repeated press.
        keys: {
            if (keyState.target.selectedHighlight != null) {
                if (keyState.repeated) {
                    break keys;
                }
                int kc = KeyCodes.map(keyState.event);
                if (kc == KeyEvent.KEYCODE_PAGE_UP
                        || kc == KeyEvent.KEYCODE_PAGE_DOWN
                        || kc == KeyEvent.KEYCODE_ZOOM_IN
                        || kc == KeyEvent.KEYCODE_ZOOM_OUT) {
                    break keys;
                }
            }
            switch (KeyCodes.map(keyState.event)) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    keyState.consumed = true;
                    result = keyState.repeated
                            ? zoomTo(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "in")
                            : fling(0.0F, 240.0F, false);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    keyState.consumed = true;
                    result = keyState.repeated
                            ? zoomTo(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "out")
                            : fling(0.0F, -240, false);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    keyState.consumed = true;
                    result = fling(240.0F, 0.0F, false);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    keyState.consumed = true;
                    result = fling(-240, 0.0F, false);
                    break;
                // Centre and enter are consumed here with nothing more to do.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    keyState.consumed = true;
                    result = true;
                    break;
                case KeyEvent.KEYCODE_PAGE_UP:
                case KeyEvent.KEYCODE_ZOOM_IN:
                    keyState.consumed = true;
                    result = zoomTo(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "in");
                    break;
                case KeyEvent.KEYCODE_PAGE_DOWN:
                case KeyEvent.KEYCODE_ZOOM_OUT:
                    keyState.consumed = true;
                    result = zoomTo(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "out");
                    break;
                default:
                    break;
            }
        }
        // consumed is set only in the switch above, so unmatched keys reach the superclass with
        // the code mapped by KeyCodes.
        if (keyState.consumed) {
            return result;
        }
        return super.onKeyDown(keyState.keyCode, keyState.event);
    }

    /**
     * Stops ancestors from intercepting the rest of the gesture, so a scrolling parent cannot take
     * over a drag that started on the pages.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }

    /**
     * Shows the left-edge glow through showLeftGlow for the one-second parent animation, only for
     * a mostly horizontal, non-pinch movement.
     */
    public final void startTopGlow() {
        if (!isScaling && Math.abs(velocityX) > Math.abs(velocityY)) {
            startParentAnimation(new Animation.AnimationListener() {
                @Override
                public final void onAnimationEnd(Animation animation) {
                    showLeftGlow = false;
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationStart(Animation animation) {
                    showLeftGlow = true;
                }
            });
        }
    }

    /**
     * Shows the right-edge glow through showRightGlow under the same conditions as startTopGlow.
     */
    public final void startBottomGlow() {
        if (!isScaling && Math.abs(velocityX) > Math.abs(velocityY)) {
            startParentAnimation(new Animation.AnimationListener() {
                @Override
                public final void onAnimationEnd(Animation animation) {
                    showRightGlow = false;
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationStart(Animation animation) {
                    showRightGlow = true;
                }
            });
        }
    }

    /**
     * Draws search hits for one page tile. Results live in the tile's RenderCache under the page
     * number and trimmed query, such as "4_budget"; a cached list is drawn at once, otherwise a
     * SearchCallable runs on the io scheduler while whatever rectangles the cache holds are drawn.
     * When the tile switches page, the cache is released and a main-thread subscription to its
     * searchTerms stream redraws the view as results arrive.
     */
    public final void drawSearchHits(PageView tile, Canvas c, Page page, float x, float y,
            float scale) {
        if (isScaling || page == null || TextUtils.isEmpty(searchText)) {
            return;
        }
        String searchFilter = searchText.trim();
        if (searchFilter.length() < 3) {
            return;
        }
        if (tile.searchCache == null) {
            tile.searchCache = new RenderCache();
        }
        RenderCache cache = tile.searchCache;
        // The tile's previous search job is disposed on every call before deciding whether a new
        // one is needed.
        io.reactivex.internal.observers.CallbackCompletableObserver previousSubscription = cache.pageSubscription;
        if (previousSubscription != null) {
            io.reactivex.internal.disposables.DisposableHelper.dispose(previousSubscription);
        }
        cache.pageSubscription = null;
        if (cache.document != page) {
            cache.release();
            cache.thumbnailSubscription = (io.reactivex.internal.observers.LambdaObserver) cache.searchTerms
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(terms -> invalidate());
        }
        cache.document = page;
        String search = page.number + "_" + searchFilter;

        List<RectF> rectfList;
        found: {
            synchronized (cache.rectCache) {
                rectfList = cache.rectCache.get(search);
                if (rectfList != null) {
                    cache.highlightRects = rectfList;
                    io.reactivex.internal.observers.CallbackCompletableObserver subscription = cache.pageSubscription;
                    if (subscription != null) {
                        io.reactivex.internal.disposables.DisposableHelper.dispose(subscription);
                        cache.pageSubscription = null;
                    }
                    break found;
                }
            }
            if (TextUtils.isEmpty(searchFilter)) {
                cache.highlightRects = null;
            }
            if (!TextUtils.isEmpty(searchFilter)) {
                SearchCallable callable = new SearchCallable(cache, page, searchFilter, search);
                cache.pageSubscription = (io.reactivex.internal.observers.CallbackCompletableObserver) new io.reactivex.internal.operators.completable.CompletableCreate(callable)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(new SearchClearRunnable(cache), LoggingErrorConsumer.INSTANCE);
            }
            rectfList = cache.highlightRects;
        }
        if (rectfList != null && !rectfList.isEmpty()) {
            final HighlightOverlay renderer = new HighlightOverlay();
            for (RectF r : rectfList) {
                // Hit rectangles are in page units; they are scaled and moved to the tile's
                // position before HighlightOverlay draws them.
                RectF rect = new RectF(r.left * scale + x, r.top * scale + y, r.right * scale + x,
                        r.bottom * scale + y);
                renderer.drawHighlight(c, rect, scale, 1.0F);
            }
        }
    }

    /**
     * Returns the horizontal move that brings the content to rest. With a target block, and the
     * view neither exactly at its resting edge nor exactly at the far end, it returns the move
     * that places the block's left edge 5 units inside the view (10 for a right page in a spread,
     * and near the right side for right-to-left pages), provided the result stays within the
     * content. Otherwise it pulls the content back to the nearest edge for the page mode.
     */
    public final float computeScrollX(PageLayoutDelegate delegate, Page targetPage, IntRect rect) {
        float result = 0.0F;
        if (currentPage == null) {
            return 0.0F;
        }
        int viewWidth = getViewWidth();
        // scrollX is offsetX measured from the resting position: the spread's left edge in
        // double-page non-fit mode, the delegate's getPageCount value otherwise.
        float scrollX = offsetX - (isOffsetLeft(delegate) ? getLeftEdgeOffset(delegate) : delegate.getPageCount());
        if (targetPage != null && rect != null && scrollX != 0.0F
                && Math.abs(scrollX) != Math.abs(delegate.getRowAt(zoom) - getWidth())) {
            float rectLeft = rect.left;
            float rtlShift;
            if (targetPage.layout.isRightToLeft()) {
                // The right-to-left shift is the view width in page units minus the block width
                // minus 15, so the block's right edge lands about 15 units from the view's right
                // side.
                rtlShift = getWidth() / zoom - rect.width - 15.0F;
            } else {
                rtlShift = 0.0F;
            }
            float target;
            if (targetPage.isRightPage() && !isSinglePage() && !isDoublePageLayout(delegate)) {
                float pageLeft = currentPage.bounds.width + rectLeft - 10.0F;
                // Left-page example: rect.left 300, zoom 2 and scrollX -100 give target -(295 × 2
                // - 100) = -490, and the resulting -590 shows the page from x 295, five units
                // before the block.
                target = rtlShift * zoom + (pageLeft * zoom + scrollX + 10.0F) * -1.0F;
            } else {
                float pageLeft = rectLeft - 5.0F;
                target = rtlShift * zoom + (pageLeft * zoom + scrollX) * -1.0F;
            }
            float shifted = target + scrollX;
            float visibleRight = Math.abs(shifted) + getWidth();
            // The snap is kept only if it ends at or left of the resting edge and the view's right
            // side plus a 10-unit margin stays within the row width.
            boolean fits = 10.0F * zoom + visibleRight <= delegate.getRowAt(zoom);
            if (target != 0.0F && shifted <= 0.0F && fits) {
                return target;
            }
        }
        int boxWidth = delegate.getCurrentPage();
        boolean fitToWidth = isFitToWidth();
        int pageCount = delegate.getPageCount();
        float leftEdge = getLeftEdgeOffset(delegate);
        // Spreads: right-to-left pulls back only positive offsets, and outside fit mode also
        // returns -getPageCount when the spread fits between its left edge and the view's right
        // side; left-to-right outside fit mode moves right by any space left after the spread, and
        // in fit mode aligns the spread's right edge with the view's.
        if (!isSinglePage() && isDoublePageLayout(delegate)) {
            if (rightToLeft) {
                if (!fitToWidth) {
                    if (offsetX > 0.0F) {
                        result = -offsetX;
                    } else if (!(leftEdge + boxWidth > viewWidth)) {
                        result = -pageCount;
                    }
                    return result;
                }
                return offsetX > 0.0F ? -offsetX : result;
            }
            if (!fitToWidth) {
                float space = viewWidth - boxWidth - leftEdge - scrollX;
                return space > 0.0F ? space : result;
            }
            // Example: a 1080-pixel view, a 2000-pixel box and scrollX -1000 give space -920;
            // -1000 is beyond it, so the content moves right by 80.
            float space = viewWidth - boxWidth;
            return scrollX < space ? space - scrollX : result;
        }
        // Single pages in fit mode are clamped at the right end the same way and otherwise get the
        // getPageCount value; every other case returns to the resting edge with -scrollX.
        if (!(scrollX > 0.0F) && fitToWidth) {
            float space = viewWidth - boxWidth;
            if (scrollX < space) {
                return space - scrollX;
            }
            return pageCount;
        }
        return -scrollX;
    }

    /**
     * Accepts only colours whose int is positive, i.e. an alpha byte below 0x80, and subtracts one
     * from the alpha byte, which wraps zero around: 0x00FFFFFF becomes 0xFFFFFFFF, opaque white.
     * Negative ints, which include every fully opaque colour, are ignored.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (color > 0) {
            this.backgroundColor = color - 0x1000000;
            backgroundPaint.setColor(backgroundColor);
        }
    }

    public final void setCurrentPage(Page page) {
        setCurrentPage(page, false);
    }

    /**
     * Starts the page-switch animation toward the given offset or velocity after clearing any
     * running animation; when it ends, settlePosition runs with page switching allowed and no
     * article snap.
     */
    public void setCurrentPageAnimated(float myScrollX) {
        clearAnimation();
        Animation pageAnimation = new PageFlingAnimation(myScrollX);
        pageAnimation.setInterpolator(new DecelerateInterpolator());
        pageAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                settlePosition(getDisplayBox(), new ScrollOptions(false, false));
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
        startAnimation(pageAnimation);
    }

    public void setHighlightCurrentArticle(boolean highlight, Article article) {
        highlightArticle = highlight;
        highlightedArticle = article;
        invalidate();
    }

    /**
     * The start time is recorded only when scaling begins; canStartAnimation compares against it.
     */
    public void setIsScaling(boolean scaling) {
        this.isScaling = scaling;
        if (scaling) {
            this.scaleStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Sets top and bottom padding and zero left and right padding. When the content is scrolled
     * further than the new top padding, offsetY moves by the padding change so the content stays
     * in place: going from 100 to 60 adds 40. The box is recycled, and outside fit-width mode zoom
     * and offsetX are reset from the delegate and the vertical offset clamped again.
     */
    public void setPaddingTop(int top, int bottom) {
        int delta = getPaddingTop() - top;
        setPadding(0, top, 0, bottom);
        if (Math.abs(offsetY) > Math.abs(getPaddingTop())) {
            offsetY += (float) delta;
        }
        getDisplayBox().recycle();
        if (!isFitToWidth()) {
            zoom = getDisplayBox().getOffset(getDisplayBox().hasContent());
            offsetX = getDisplayBox().getPageCount();
            clampVerticalOffset();
        }
        invalidate();
    }

    /**
     * Animates to a given zoom and offsets over 500 ms with input blocked for 600 ms; at the end
     * the lock is lifted by zeroing the deadline and onScaleSettled runs.
     */
    public void setScale(ScaleState state) {
        setIsScaling(true);
        scrollLock.lockFor(600L);
        clearAnimation();
        Animation zoomAnimation = new ZoomAnimation(state.offsetX, state.offsetY, state.zoom);
        zoomAnimation.setDuration(500L);
        zoomAnimation.setInterpolator(new DecelerateInterpolator());
        zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                setIsScaling(false);
                scrollLock.until = 0L;
                onScaleSettled();
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
        startAnimation(zoomAnimation);
    }

    /**
     * The flag is cleared before super.startAnimation so the first frame drawn already sees the
     * animation as running.
     */
    @Override
    public final void startAnimation(Animation animation) {
        animationEnded = false;
        super.startAnimation(animation);
    }

    /**
     * Gap that centres a page shorter than the view: a measured height of 2000 with 100 pixels of
     * padding above and below and a 1000-unit page at zoom 1.5 give (1800 - 1500) / 2 = 150; a
     * taller page gives 0.
     */
    public final float computeVerticalOffset(Page page, float scale) {
        if (page != null) {
            final float pageHeight = page.bounds.height * scale;
            int measuredHeight = getMeasuredHeight();
            int paddingTop = getPaddingTop();
            return Math.max(0.0F, (measuredHeight - (getPaddingBottom() + paddingTop) - pageHeight) / 2.0F);
        }
        return 0.0F;
    }

    /**
     * Converts the view's top-left corner to page units; with offsetX at or above zero x is 0.
     * When the given page belongs to the second tile and the first tile has a page, the current
     * page's scaled width is removed first: width 1000, zoom 2 and offsetX -2400 give x = 200.
     */
    public final PointF computeTapPoint(Page page) {
        PageView[] tiles = getDisplayBox().getTiles();
        if (offsetX >= 0.0F) {
            return new PointF(0.0F, Math.abs(offsetY / zoom));
        }
        PageView targetTile2 = tiles.length > 1 && tiles[0].page != null ? tiles[1] : null;

        if (page != null && targetTile2 != null && targetTile2.page == page) {
            float x = Math.abs((currentPage.bounds.width * zoom + offsetX) / zoom);
            float y = Math.abs(offsetY / zoom);
            return new PointF(x, y);
        }

        return new PointF(Math.abs(offsetX / zoom), Math.abs(offsetY / zoom));
    }

    /**
     * Decides which page of a spread is mostly visible. Outside fit mode or without a current page
     * it is currentPage, and in single mode the first tile's page. In double mode the left page
     * stays chosen while at least max(100, 40% of the view width) pixels of it remain: a 1000-unit
     * page at zoom 1 in a 1080-pixel view stays chosen up to an offset of 568 pixels, then the
     * right tile's page is returned.
     */
    public final Page findPageAt(PageLayoutDelegate delegate) {
        if (currentPage == null || !isFitToWidth()) {
            return currentPage;
        }
        // visibleSpace subtracts the delegate's getPageCount value from offsetX, the resting
        // reference also used in settlePosition.
        int visibleSpace = (int) (offsetX - delegate.getPageCount());

        PageView[] tiles = delegate.getTiles();
        PageView tile0 = tiles[0];
        PageView tile1 = tiles.length > 1 ? tiles[1] : null;

        if (isSinglePage()) {
            return tile0.page;
        }

        boolean isValidOffset0 = tile0.page != null && Math.abs(visibleSpace) <= tile0.page.bounds.width * zoom;

        boolean first = tile0.page != null && isValidOffset0
                && Math.max(100.0F, getWidth() * 0.4F) + Math.abs(visibleSpace) < tile0.page.bounds.width * zoom;

        boolean last = !first;

        if (tile0.page != null && !last
                && (isValidOffset0 || Math.abs(Math.abs(offsetX) - tile0.page.bounds.width * zoom) < zoom * 75.0F)) {
            return tile0.page;
        }
        return tile1.page;
    }

    /**
     * Starts an animated zoom. With no action the scale is getSavedZoom outside fit mode and the
     * delegate's getOffset value in it; "in" goes to the fit scale or doubles up to MAX_ZOOM;
     * "out" goes to the delegate's getScale value or halves down to the fit scale; other actions
     * return false. Target offsets keep the point under (x, y) at the view centre or, for an
     * article or smart zoom outside fit mode, bring its headline to the top-left, then are clamped
     * to the content. Without a current page it returns true doing nothing.
     */
    public final boolean zoomTo(PageLayoutDelegate delegate, boolean fitCheck, Article article, float x,
            float y, String action) {
        Article targetArticle = article;
        if (currentPage == null) {
            return true;
        }
        // Page coordinates of the zoom point, used to keep it in place or to find the article
        // under it.
        float scrolledX = (x - offsetX) / zoom;
        float scrolledY = (y - offsetY - getPaddingTop()) / zoom;

        if (isFitToWidth()) {
            getDisplayBox().reset();
            float targetZoom = delegate.getOffset(fitCheck);
            float initialZoom = zoom;
            // In fit mode a zoom more than 1.7 times the fit scale is saved first; at fit scale
            // 1.0 a zoom of 1.8 is stored and 1.6 is not.
            if (initialZoom / targetZoom > 1.7F) {
                saveZoom(initialZoom);
            }
        }

        float targetScale;
        if (TextUtils.isEmpty(action)) {
            targetScale = !isFitToWidth() ? getSavedZoom() : delegate.getOffset(fitCheck);
        } else if ("in".equals(action)) {
            // "in" example: fit scale 1, zoom 3 and MAX_ZOOM 20 give 6; below the fit scale the
            // first step goes straight to it.
            if (zoom < delegate.getOffset(true)) {
                targetScale = delegate.getOffset(true);
            } else {
                targetScale = Math.min(MAX_ZOOM, zoom * 2.0F);
            }
        } else if ("out".equals(action)) {
            // "out" treats a zoom within 0.001 of the fit scale as already fit and moves to the
            // delegate's getScale value; otherwise it halves, never below the fit scale.
            if (zoom < delegate.getOffset(true) + 0.001F) {
                targetScale = delegate.getScale();
            } else {
                targetScale = Math.max(delegate.getOffset(true), zoom / 2.0F);
            }
        } else {
            targetScale = 0.0F;
        }

        if (targetScale == 0.0F) {
            return false;
        }

        // Keeps the zoom point at the view centre: a point at page x 400, targetScale 2 and a
        // 1080-pixel view give targetX 540 - 800 = -260.
        float targetX = getViewWidth() / 2 - scrolledX * targetScale;
        float targetY = getViewHeight() / 2 - scrolledY * targetScale;
        boolean sameX;
        boolean sameY;
        if (article != null || !isFitToWidth() && AppComponent2.getInstance().getTokenProvider().isSmartZoom()) {
            PageView[] tiles = delegate.getTiles();
            PageView tile = tiles[0];
            PageView tile2 = tiles.length > 1 ? tiles[1] : null;
            Page targetPage;
            if (article != null) {
                targetPage = article.page;
            } else if (isSinglePage()) {
                targetPage = tile.page;
            } else {
                targetPage = tile.page;
                // In a spread the left page is used when the point lies within its width,
                // otherwise the right tile's page.
                if (targetPage == null || !(scrolledX <= targetPage.bounds.width)) {
                    targetPage = tile2.page;
                }
            }

            if (targetPage != null) {
                float xOffset;
                // A right page that is not the last is shifted by the left page's width, so pageX
                // becomes a coordinate within that page.
                if (!isSinglePage() && targetPage.isRightPage() && !targetPage.isLast()) {
                    Page firstPage = tile.page;
                    xOffset = (firstPage == null ? currentPage : firstPage).bounds.width;
                } else {
                    xOffset = 0.0F;
                }

                float pageX = scrolledX - xOffset;
                PointF point = new PointF(pageX, scrolledY);
                if (article == null) {
                    targetArticle = targetPage.findArticleAt(point.x, point.y);
                }

                // The anchor starts at the first title rectangle, grows upward and leftward
                // (rightward for right-to-left) over all title and body rectangles, or becomes the
                // article bounds when the title reaches into the body; a 10-unit margin is then
                // added unless the block starts within 35 units of the left edge, 70 of the right
                // edge for right-to-left, or 30 of the top, in which case the page edge is used.
                if (targetArticle != null && targetArticle.getTitle(false) != null
                        && targetArticle.getTitle(false).rects != null
                        && !targetArticle.getTitle(false).rects.isEmpty()) {
                    Rect titleRect = targetArticle.getTitle(false).rects.get(0).toRect();
                    if (targetArticle.getTitle(false) != null && targetArticle.getTitle(false).rects != null
                            && !targetArticle.getTitle(false).rects.isEmpty()) {
                        Rect headlineRect = targetArticle.getTitle(false).rects.get(0).toRect();
                        ArrayList rects = new ArrayList<>(targetArticle.getTitle(false).rects);
                        ArrayList articleRects = targetArticle.rects;
                        if (articleRects != null) {
                            rects.addAll(articleRects);
                        }
                        Rect articleBounds = targetArticle.getBounds(false);
                        Rect articleTitleRect = Article.unionRects(targetArticle.getTitle(false).rects);
                        if (articleBounds != null && articleTitleRect != null
                                && articleTitleRect.bottom >= articleBounds.top) {
                            rects.clear();
                            headlineRect = articleBounds;
                        }
                        for (IntRect rect2 : (ArrayList<IntRect>) rects) {
                            Rect rect3 = rect2.toRect();
                            headlineRect.top = Math.min(headlineRect.top, rect3.top);
                            if (targetPage.layout.isRightToLeft()) {
                                headlineRect.right = Math.max(headlineRect.right, rect3.right);
                                continue;
                            }
                            headlineRect.left = Math.min(headlineRect.left, rect3.left);
                        }
                        point = new PointF(point.x, point.y);
                        if (targetPage.layout.isRightToLeft()) {
                            int pageWidth = targetPage.bounds.width;
                            int right = headlineRect.right;
                            point.x = pageWidth - right >= 70 ? right + 10 : pageWidth;
                        } else {
                            int left = headlineRect.left;
                            point.x = left >= 35 ? left - 10 : 0.0F;
                        }
                        int top = headlineRect.top;
                        point.y = top >= 30 ? top - 10 : 0.0F;
                    }
                    // The final anchor takes the first title rectangle's top and an x no further
                    // right than that rectangle's left edge.
                    point = new PointF(Math.min(point.x, titleRect.left), titleRect.top);
                }
                // Only an anchor that differs from the zoom point moves the target; right-to-left
                // pages put the anchor at the view's right side instead of its left.
                if (Math.abs(pageX - point.x) > 1e-07) {
                    if (!isSinglePage() && targetPage.isRightPage()) {
                        point.x += xOffset;
                    }
                    float px = point.x;
                    targetX = -(targetPage.layout.isRightToLeft() ? px - getWidth() / targetScale : px) * targetScale;
                    sameX = false;
                } else {
                    sameX = true;
                }
                if (Math.abs(scrolledY - point.y) > 1e-07) {
                    targetY = -point.y * targetScale;
                    sameY = false;
                } else {
                    sameY = true;
                }
            } else {
                sameX = true;
                sameY = true;
            }
        } else {
            sameX = true;
            sameY = true;
        }
        // Content size at the target scale comes from the delegate's getRowAt and getTileIndexAt.
        int scaledWidth = delegate.getRowAt(targetScale);
        int scaledHeight = delegate.getTileIndexAt(targetScale);

        //fix top position
        if (getViewHeight() < scaledHeight) {
            // Taller content: a non-positive target is raised only as far as needed to leave no
            // gap below, so scaled height 3000, view 1000 and targetY -2500 become -2000; a
            // positive target is reset to 0 only when no anchor set it. Shorter content is pinned
            // to 0.
            if (!(targetY > 0.0F)) {
                //fix bottom position
                if (getViewHeight() - targetY > scaledHeight) {
                    targetY = -(scaledHeight - getViewHeight());
                }
            } else if (sameY) {
                targetY = 0.0F;
            }
        } else {
            targetY = 0.0F;
        }

        // Wider content outside fit mode: a target past the left limit becomes the delegate's
        // getPageIndexAt value at the new scale, one leaving a gap on the right becomes
        // -(scaledWidth - viewWidth), and in double mode the first and last spreads get further
        // edge corrections.
        if (getViewWidth() < scaledWidth && !isFitToWidth()) {
            int viewWidth = getViewWidth();
            int halfWidth = delegate.getRowAt(targetScale) / 2;
            if (targetX >= delegate.getPageIndexAt(zoom)) {
                targetX = delegate.getPageIndexAt(targetScale);
            } else {
                float rightSpace = viewWidth - targetX;
                if (!(rightSpace > scaledWidth)) {
                    if (!isSinglePage()) {
                        if (rightToLeft && currentPage.isFirst() && targetX - getLeftEdgeOffset(delegate) < 0.0F
                                || currentPage.isLast() && targetX - delegate.getPageIndexAt(zoom) < 0.0F
                                || currentPage.isLast() && targetX - DoublePageNewspaperView.spreadGap < 0.0F) {
                            targetX = 0.0F;
                        } else if (currentPage.isFirst() && rightSpace > halfWidth) {
                            targetX = viewWidth - halfWidth;
                        }
                    }
                } else {
                    targetX = -(scaledWidth - viewWidth);
                }
            }
        } else if (sameX) {
            // When no anchor moved x, the target becomes the left-edge offset on the last spread
            // (the first for right-to-left) in double mode, else the delegate's getPageIndexAt
            // value at the new scale.
            targetX = !isSinglePage() && (rightToLeft ? currentPage.isFirst() : currentPage.isLast())
                    ? getLeftEdgeOffset(delegate)
                    : delegate.getPageIndexAt(targetScale);
        }

        // Scaling is flagged and input blocked for 600 ms before the 500 ms animation starts; its
        // end listener clears both and calls onScaleSettled.
        setIsScaling(true);
        scrollLock.lockFor(600L);
        clearAnimation();

        Animation zoomAnimation = new ZoomAnimation(targetX, targetY, targetScale);
        zoomAnimation.setDuration(500L);
        zoomAnimation.setInterpolator(new DecelerateInterpolator());
        zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                setIsScaling(false);
                scrollLock.until = 0L;
                onScaleSettled();
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });

        startAnimation(zoomAnimation);
        return true;
    }

    /**
     * Turns a gesture velocity into motion. The velocity is divided by the density; in fit mode an
     * axis below a third of the other is dropped, speeds under 200 return false, and each axis is
     * limited to ±2000. Horizontal flings at a content edge in fit mode settle, horizontal flings
     * outside fit mode try a page switch, a spread no wider than the view settles with snapping,
     * and anything else pans for 1.5 s and then settles.
     */
    public final boolean fling(float velocityX2, float velocityY2, boolean snapToArticle) {
        float density = getContext().getResources().getDisplayMetrics().density;
        float vX = velocityX2 / density;
        float vY = velocityY2 / density;

        // Example: (3000, 600) at density 2 becomes (1500, 300); 1500 / 300 = 5 ≥ 3, so the
        // vertical part is dropped.
        if (vY != 0.0 && vX != 0.0 && isFitToWidth()) {
            float limit = 3;
            if (Math.abs(vX / vY) >= limit) {
                vY = 0.0F;
            } else if (Math.abs(vY / vX) >= limit) {
                vX = 0.0F;
            }
        }

        if (Math.max(Math.abs(vX), Math.abs(vY)) < 200.0F) {
            return false;
        }
        clearAnimation();

        if (vX > 2000.0F) {
            vX = 2000.0F;
        } else if (vX < -2000.0F) {
            vX = -2000.0F;
        }
        if (vY > 2000.0F) {
            vY = 2000.0F;
        } else if (vY < -2000.0F) {
            vY = -2000.0F;
        }
        boolean horizontal = Math.abs(vX) >= Math.abs(vY);
        if (isFitToWidth() && horizontal) {
            if (offsetX > 0.0F & vX > 0.0F) {
                settlePosition(getDisplayBox(), new ScrollOptions(false, false));
                return true;
            }
            if (offsetX + getDisplayBox().getCurrentPage() < getViewWidth() & vX < 0.0F) {
                settlePosition(getDisplayBox(), new ScrollOptions(false, false));
                return true;
            }
        }

        if (!isFitToWidth() && horizontal) {
            // The page switch receives the raw velocity, not the density-scaled one.
            if (vX > 0.0F && scrollToNextPage((int) velocityX2)) {
                return true;
            }
            if (vX < 0.0F && scrollToPreviousPage((int) velocityX2)) {
                return true;
            }
        }

        if (!isSinglePage() && getDisplayBoxWidth() <= getWidth()) {
            settlePosition(getDisplayBox(), new ScrollOptions(true, false));
            return true;
        }

        final ScrollOptions settleOptions = new ScrollOptions(snapToArticle, false);
        // The scaled horizontal velocity is stored so the final settle snaps only to blocks in the
        // direction of travel.
        settleOptions.velocity = vX;
        // PanAnimation spreads (vX, vY) over its 1.5 s as pixels, so a vX of 1500 moves the
        // content up to 1500 pixels before edge clamping.
        Animation panAnimation = new PanAnimation(vX, vY);
        panAnimation.setDuration(1500L);
        panAnimation.setInterpolator(new DecelerateInterpolator());
        panAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                settlePosition(getDisplayBox(), settleOptions);
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
        startAnimation(panAnimation);
        return true;
    }

    /**
     * Reports which article was tapped at page coordinates (x, y), passing the event's screen
     * point and the page number. Articles are checked in list order on title, headline and body
     * rectangles first, then all images, then continuation links; rectangle edges count as inside.
     * With no hit the listener gets a null article. Each article's rects list is iterated without
     * a null check, so it must not be null here.
     */
    public final void dispatchPageTap(MotionEvent event, Page page, float x, float y) {
        if (listener == null) {
            return;
        }
        List<Article> articles = page.articles;
        if (articles != null && articles.size() > 0) {
            // titles, headlines and text blocks first
            for (Article article : articles) {
                TextBlock title = article.getTitle(false);
                if (title != null) {
                    ArrayList titleRects = title.rects;
                    if (titleRects != null) {
                        for (IntRect rect : (ArrayList<IntRect>) titleRects) {
                            int left = rect.left;
                            if (!(x < left) && !(x > left + rect.width)) {
                                int top = rect.top;
                                if (!(y < top) && !(y > top + rect.height)) {
                                    ((NewspaperView.RenderListener) listener)
                                            .onArticleClick(article, new PointF(event.getX(), event.getY()), page.number);
                                    return;
                                }
                            }
                        }
                    }
                }
                if (article.getHeadline() != null && article.getHeadline().rects != null) {
                    for (IntRect rect : article.getHeadline().rects) {
                        int left = rect.left;
                        if (!(x < left) && !(x > left + rect.width)) {
                            int top = rect.top;
                            if (!(y < top) && !(y > top + rect.height)) {
                                ((NewspaperView.RenderListener) listener)
                                        .onArticleClick(article, new PointF(event.getX(), event.getY()), page.number);
                                return;
                            }
                        }
                    }
                }
                for (IntRect rect : (ArrayList<IntRect>) article.rects) {
                    int left = rect.left;
                    if (!(x < left) && !(x > left + rect.width)) {
                        int top = rect.top;
                        if (!(y < top) && !(y > top + rect.height)) {
                            ((NewspaperView.RenderListener) listener)
                                    .onArticleClick(article, new PointF(event.getX(), event.getY()), page.number);
                            return;
                        }
                    }
                }
            }
            // then images
            for (Article article : articles) {
                List<ArticleImage> images = article.images;
                if (images != null) {
                    for (ArticleImage image : images) {
                        IntRect rect = image.rect;
                        if (rect != null) {
                            int left = rect.left;
                            if (!(x < left) && !(x > left + rect.width)) {
                                int top = rect.top;
                                if (!(y < top) && !(y > top + rect.height)) {
                                    ((NewspaperView.RenderListener) listener)
                                            .onArticleClick(article, new PointF(event.getX(), event.getY()), page.number);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            // then continuation jumps
            for (Article article : articles) {
                ArticleReference continuedFrom = article.prevLink;
                ArticleReference continuedTo = article.nextLink;
                // An article with a prevLink is tested on that link only; its nextLink is examined
                // only when prevLink is null.
                if (continuedFrom != null) {
                    IntRect rect = continuedFrom.layoutRect;
                    if (rect != null) {
                        int left = rect.left;
                        if (!(x < left) && !(x > left + rect.width)) {
                            int top = rect.top;
                            if (!(y < top) && !(y > top + rect.height)) {
                                ((NewspaperView.RenderListener) listener)
                                        .onArticleClick(article, new PointF(event.getX(), event.getY()), page.number);
                                return;
                            }
                        }
                    }
                    continue;
                }
                if (continuedTo != null) {
                    IntRect rect = continuedTo.layoutRect;
                    if (rect != null) {
                        int left = rect.left;
                        if (!(x < left) && !(x > left + rect.width)) {
                            int top = rect.top;
                            if (!(y < top) && !(y > top + rect.height)) {
                                ((NewspaperView.RenderListener) listener)
                                        .onArticleClick(article, new PointF(event.getX(), event.getY()), page.number);
                                return;
                            }
                        }
                    }
                }
            }
        }
        ((NewspaperView.RenderListener) listener)
                .onArticleClick(null, new PointF(event.getX(), event.getY()), page.number);
    }

    /**
     * Static access to the lazily resolved PDF cache directory; it can return null when the lookup
     * failed.
     */
    public static File pdfCacheDirOf(BaseRenderView view) {
        return view.getPdfCacheDir();
    }

    /**
     * Called when a zoom animation started by zoomTo, setScale or onScaleEnd has finished and the
     * input lock is lifted.
     */
    public abstract void onScaleSettled();

    /** Makes the page boxes anew, with page views of the current kind (PDF or tiles). */
    public abstract void onLayoutChanged();

    /**
     * Makes the same choice as createTile.
     */
    public final PageView createPageView() {
        return isPdf ? new TiledPageView() : new SimplePageView();
    }

    public abstract void onPagesChanged();

    /**
     * Called with false before a backward page switch.
     */
    public abstract void setFitWidthMode(boolean isFitToWidth);

    /**
     * Called with false before a forward page switch.
     */
    public abstract void setDoublePageMode(boolean doublePage);

    /**
     * Right-to-left mode uses the delegate's isInitialized answer, left-to-right its isBusy
     * answer.
     */
    public final boolean isDoublePageLayout(PageLayoutDelegate delegate) {
        return rightToLeft ? delegate.isInitialized() : delegate.isBusy();
    }

    /**
     * Not a stored flag: it is recomputed from the delegate at the current zoom on every call, so
     * it can change while a zoom animates.
     */
    public final boolean isFitToWidth() {
        return getDisplayBox().isZoomAllowed(zoom);
    }

    /**
     * True when offsets are measured from the spread's left edge: double mode, a side-by-side
     * layout and not fit width.
     */
    public final boolean isOffsetLeft(PageLayoutDelegate delegate) {
        return !isSinglePage() && isDoublePageLayout(delegate) && !isFitToWidth();
    }

    public abstract boolean isSinglePage();

    public abstract void onFitModeChanged(boolean fitMode);

    /**
     * Asked by scrollBy before clamping; its answer is returned to the scrolling gesture.
     */
    public abstract boolean canScrollFurther();

    public Page getCurrentPage() {
        return currentPage;
    }

    public abstract PageLayoutDelegate getDisplayBox();

    /**
     * The delegate's getColumnCount value serves as the content height in pixels for clamping.
     */
    public float getDisplayBoxHeight() {
        return getDisplayBox().getColumnCount();
    }

    /**
     * The delegate's getCurrentPage value serves as the content width in pixels throughout this
     * class.
     */
    public float getDisplayBoxWidth() {
        return getDisplayBox().getCurrentPage();
    }

    /**
     * Same value as getSiblingNextX, without its sibling check.
     */
    public float getDisplayBoxXRight() {
        return offsetX + PAGE_GAP + getDisplayBox().getRowAt(zoom);
    }

    public ViewListener getListener() {
        return listener;
    }

    /**
     * The parent must be a NewspaperRenderView or the cast fails.
     */
    public NewspaperRenderView getNewspaperRenderView() {
        return (NewspaperRenderView) getParent();
    }

    public abstract PageReading.PageItem[] getRenderViewReadingMapData();

    public abstract PageLayoutDelegate getSiblingBoxNext();

    public abstract PageLayoutDelegate getSiblingBoxPrev();

    /**
     * Overrides View.getX to return the scroll offset instead of the view's position.
     */
    @Override
    public float getX() {
        return offsetX;
    }

    public final void releaseEffects() {
        effectsHolder.clear();
    }

    public final void lockScroll(long duration) {
        scrollLock.lockFor(duration);
    }

    public void setController(PdfDocumentController controller) {
        this.controller = controller;
    }

    /**
     * setCurrentPage(Page) calls this with reloadFeed false.
     */
    public abstract void setCurrentPage(Page page, boolean reloadFeed);

    public void setListener(ViewListener listener) {
        this.listener = listener;
    }

    /**
     * isPdf is set before onLayoutChanged runs, so page views created during it already use the
     * new type.
     */
    public void setPdf(boolean value) {
        isPdf = value;
        onLayoutChanged();
    }

    public void setReadingMapListener(ReadingMapListener listener) {
        readingMapListener = listener;
    }

    public void setRightToLeftOrientation(boolean value) {
        rightToLeft = value;
    }

    public void setSearchText(String text) {
        searchText = text;
    }

    public abstract void onLongPressed(MotionEvent e);

    /**
     * Wall-clock deadline until which input is refused; zero means unlocked.
     */
    public static final class ScrollLock {
        public long until;

        public final void lockFor(long ms) {
            until = System.currentTimeMillis() + ms;
        }
    }

    /**
     * Every callback defaults to doing nothing; the view casts its listener to
     * NewspaperView.RenderListener before calling them.
     */
    public interface ViewListener {
        default void onArticleIconClick(Article article) {
        }

        default void onEmptyTap() {
        }

        default void onViewportChanged() {
        }

        default void onPageSwitchStart() {
        }
    }

    public interface ReadingMapListener {
    }

    /**
     * Options for settlePosition; velocity, when set, limits article snapping to the direction of
     * travel.
     */
    public static final class ScrollOptions {
        public Float velocity;
        public boolean snapToArticle;
        public boolean skipPageSwitch;
        public boolean noScrollLock;

        public ScrollOptions(boolean snapToArticle, boolean skipPageSwitch) {
            this.snapToArticle = snapToArticle;
            this.skipPageSwitch = skipPageSwitch;
            this.noScrollLock = true;
        }
    }

    /**
     * Moves the content by (dx, dy) in total over its duration; each frame scrolls by the fraction
     * of time since the previous frame, so frames at 0.3, 0.7 and 1.0 with dx 100 scroll 30, 40
     * and 30.
     */
    public class FlingAnimation extends Animation {
        public final float dx;
        public final float dy;
        public float apply;

        public FlingAnimation(float dx, float dy) {
            this.dx = dx;
            this.dy = dy;
            this.apply = 0.0F;
            setDuration(500L);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            final float velocityPrev = interpolatedTime - this.apply;
            this.apply = interpolatedTime;
            scrollBy(this.dx * velocityPrev, this.dy * velocityPrev);
        }
    }

    /**
     * Snapshot from getRenderViewState; displayBox holds a reference to the delegate, so
     * restoreRenderState reads its tiles as they are at restore time.
     */
    public static final class RenderState {
        public float offsetX;
        public float offsetY;
        public float zoom;
        public boolean fitToWidth;
        public Page page;
        public boolean singlePage;
        public float displayBoxWidth;
        public float viewWidth;
        public PageLayoutDelegate displayBox;
    }

    /**
     * Interpolates offsets and zoom from their values when the animation object is built to the
     * given targets, so it must be constructed just before it starts. The last frame writes the
     * targets exactly, and every frame updates the reading map and redraws.
     */
    public final class ZoomAnimation extends Animation {
        public final float targetX;
        public final float targetY;
        public final float targetZoom;
        public final float startX;
        public final float startY;
        public final float startZoom;
        public float scrollDelta;
        public boolean clampVertical;

        public ZoomAnimation(float targetX, float targetY, float targetZoom) {
            this.targetX = targetX;
            this.targetY = targetY;
            this.targetZoom = targetZoom;
            this.startX = offsetX;
            this.startY = offsetY;
            this.startZoom = zoom;
            // Difference in vertical centring gap between the target and start zoom, used in the
            // per-frame correction below.
            scrollDelta = computeVerticalOffset(currentPage, targetZoom) - computeVerticalOffset(currentPage, zoom);
            // The correction applies only when the content at the target zoom is at least as tall
            // as the view.
            clampVertical = getDisplayBox().getTileIndexAt(targetZoom) >= getViewHeight();
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation t) {
            if (interpolatedTime == 1.0) {
                offsetX = targetX;
                offsetY = targetY;
                zoom = targetZoom;
            } else {
                offsetX = FloatMath.lerp(targetX, startX, interpolatedTime, startX);
                offsetY = FloatMath.lerp(targetY, startY, interpolatedTime, startY);
                float instantZoom = zoom = FloatMath.lerp(targetZoom, startZoom, interpolatedTime, startZoom);
                if (clampVertical) {
                    float vOffset = computeVerticalOffset(currentPage, instantZoom);
                    // zoom already holds this frame's value here, so the test is true while
                    // zooming out.
                    if (targetZoom < zoom) {
                        offsetY = scrollDelta * interpolatedTime + offsetY - vOffset;
                    }
                }
            }

            updateReadingMap();
            invalidate();
        }
    }

    /**
     * The constructor sets both glow sizes to ±100 from the velocity signs; each frame multiplies
     * them by the remaining time fraction, so frames at 0.5 and 0.8 leave 100 × 0.5 × 0.2 = 10.
     */
    public final class EdgeGlowAnimation extends Animation {
        public EdgeGlowAnimation(float velocityX, float velocityY) {
            glowOffsetX = velocityX > 0.0F ? 100.0F : -100.0F;
            glowOffsetY = !(velocityY > 0.0F) ? -100.0F : 100.0F;
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation transformation) {
            float remaining = 1.0F - interpolatedTime;
            glowOffsetX *= remaining;
            glowOffsetY *= remaining;
            invalidate();
        }
    }

    /**
     * Page view for PDF pages. handleDecodedBitmap installs a decoded full-page bitmap as the
     * preview or, when larger than one tile, as 256-pixel pending tiles; in fit-width mode, once
     * the view is idle, draw requests sharper tiles for the visible area at the current scale.
     * Requests go through tileSubscriber into a debounced stream, and renderTiles turns each
     * surviving request into a render job whose results arrive on the main thread.
     */
    public final class TiledPageView extends PageView {
        public static final int DEFAULT_FLAG;
        public io.reactivex.internal.subscribers.LambdaSubscriber renderJob;
        public Bitmap cachedBitmap;
        /**
         * currentTiles are sharp tiles drawn over the page in fit mode; previousTiles and
         * requestedTiles are compared with new requests to avoid repeats; pendingTiles holds the
         * tiled quick render, guarded by tilesLock.
         */
        public volatile PageTiles currentTiles;
        public volatile PageTiles previousTiles;
        public PageTiles pendingTiles;
        public volatile PageTiles requestedTiles;
        /**
         * Emitter of the tile-request stream; draw pushes requests into it and isRequestCurrent
         * checks it for cancellation.
         */
        public io.reactivex.FlowableEmitter<? super PageTiles> tileSubscriber;
        public io.reactivex.internal.subscribers.LambdaSubscriber subscriptionJob;
        public Object tilesLock = new Object();
        /**
         * Debounced request stream subscribed in setPage.
         */
        public final io.reactivex.internal.operators.flowable.FlowableDebounceTimed tileSubject;

        static {
            DEFAULT_FLAG = 0;
        }

        public TiledPageView() {
            super(BaseRenderView.this);
            ObservableSetter pageHostValue = new ObservableSetter(this);
            io.reactivex.BackpressureStrategy mode = io.reactivex.BackpressureStrategy.LATEST;
            Objects.requireNonNull(mode, "mode is null");
            // The stream is subscribed on the shared renderExecutor, observed on the computation
            // scheduler, buffered up to the library's default size and debounced, so only a
            // request followed by 50 ms without another reaches renderTiles.
            io.reactivex.Flowable flowable = new io.reactivex.internal.operators.flowable.FlowableCreate<>(pageHostValue, mode).subscribeOn(renderExecutor).observeOn(io.reactivex.schedulers.Schedulers.computation());
            int bufferSize = io.reactivex.Flowable.bufferSize();
            io.reactivex.internal.functions.ObjectHelper.verifyPositive(bufferSize, "capacity");
            io.reactivex.Flowable buffered = flowable.onBackpressureBuffer(bufferSize);
            tileSubject = (io.reactivex.internal.operators.flowable.FlowableDebounceTimed) buffered.debounce(50L, java.util.concurrent.TimeUnit.MILLISECONDS);
        }

        /**
         * Draws the page at the given scale and position, skipping pages off screen horizontally.
         * Until something is loaded a plain rectangle is drawn, in the background colour when the
         * document is available and the placeholder colour otherwise. Loaded pages draw the
         * pending tiles or the preview scaled by previewScale, and in fit mode the sharp current
         * tiles over them. Overlays, search hits and expunges follow only when a bitmap was drawn
         * or the page counted as loaded.
         */
        @Override
        public final void draw(Canvas canvas, float scale, float offsetX, float offsetY, boolean idle) {
            Page tilePage = page;
            if (tilePage == null) {
                return;
            }
            bounds.set(offsetX, offsetY, offsetX + tilePage.bounds.width * scale, offsetY + tilePage.bounds.height * scale);
            RectF pageBounds = tilePage.bounds.toRectF(scale);
            // Pages entirely left of the canvas or starting past its right edge draw nothing and
            // request nothing.
            if (pageBounds.width() + offsetX < 0.0F || offsetX > canvas.getWidth()) {
                return;
            }
            boolean lastTimeIsInflated = isLoaded();
            try {
                if (!lastTimeIsInflated) {
                    pageBounds.offset(offsetX, offsetY);
                    canvas.drawRect(pageBounds,
                            BaseRenderView.this.controller.getDocument(page.number, false) != null
                                    ? BaseRenderView.this.backgroundPaint
                                    : BaseRenderView.this.placeholderPaint);
                } else {
                    boolean tilesDrawn;
                    synchronized (tilesLock) {
                        PageTiles pending = pendingTiles;
                        if (pending != null && !pending.hasMissingTiles()) {
                            // Pending tiles were rendered at their own scale; scale /
                            // pendingTiles.scale stretches them, positions included, to the
                            // current zoom.
                            float previewScale2 = scale / pendingTiles.scale;
                            for (Tile t : (ArrayList<Tile>) pendingTiles.tiles) {
                                Bitmap bitmap = t.bitmap;
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    Matrix tileDrawMatrix = new Matrix();
                                    tileDrawMatrix.postScale(previewScale2, previewScale2);
                                    Rect bounds = t.bounds;
                                    tileDrawMatrix.postTranslate(bounds.left * previewScale2 + offsetX,
                                            bounds.top * previewScale2 + offsetY);
                                    canvas.drawBitmap(bitmap, tileDrawMatrix, BaseRenderView.this.bitmapPaint);
                                    lastTimeIsInflated = true;
                                }
                            }
                            tilesDrawn = true;
                        } else {
                            tilesDrawn = false;
                        }
                    }

                    if (!tilesDrawn) {
                        final Matrix bitmapMatrix = new Matrix();
                        final float scaleX = previewScale * scale;
                        bitmapMatrix.postScale(scaleX, scaleX);
                        bitmapMatrix.postTranslate(offsetX, offsetY);
                        if (preview != null && !preview.isRecycled()) {
                            canvas.drawBitmap(preview, bitmapMatrix, BaseRenderView.this.pagePaint);
                        }
                    }
                }

                // Sharp tiles are drawn only for this page number and only in fit mode, scaled
                // from the scale they were rendered at.
                if (BaseRenderView.this.isFitToWidth() && currentTiles != null && currentTiles.pageIndex == page.number) {
                    float tileScale = scale / currentTiles.scale;
                    for (Tile t : (ArrayList<Tile>) currentTiles.tiles) {
                        Bitmap bitmap = t.bitmap;
                        if (bitmap != null && !bitmap.isRecycled()) {
                            final Matrix matrix = new Matrix();
                            matrix.postScale(tileScale, tileScale);
                            Rect bounds = t.bounds;
                            matrix.postTranslate(bounds.left * tileScale + offsetX, bounds.top * tileScale + offsetY);
                            canvas.drawBitmap(bitmap, matrix, BaseRenderView.this.bitmapPaint);
                            lastTimeIsInflated = true;
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                Logger.log(e);
            }

            // request sharper tiles for the visible area once the view is at rest
            if (!BaseRenderView.this.isScaling && idle && BaseRenderView.this.animationEnded
                    && BaseRenderView.this.isFitToWidth()) {
                // The visible area is expressed in page pixels at the current scale: offsetX -300,
                // offsetY -500, a 1080×1920 view and a 2000×3000 page give (300, 500, 1380, 2420),
                // aligned to (256, 256, 1536, 2560).
                final int pageIndex = page.number;
                int scrollX = (int) -offsetX;
                int scrollY = (int) -offsetY;

                final PdfDocument pdf = BaseRenderView.this.controller.getDocument(pageIndex, true);
                if (pdf != null && !BaseRenderView.this.isScaling) {
                    final int pageW = (int) (pdf.getWidth(pageIndex) * scale);
                    final int pageH = (int) (pdf.getHeight(pageIndex) * scale);

                    final Rect visibleRect = new Rect(scrollX, scrollY,
                            Math.min(BaseRenderView.this.getWidth() + scrollX, pageW),
                            Math.min(BaseRenderView.this.getHeight() + scrollY, pageH));
                    final Rect requestedArea = BaseRenderView.this.alignToTiles(visibleRect);

                    final PageTiles request = new PageTiles(pageIndex, requestedArea, scale);

                    // A request equal to the current, previous or already requested tiles is
                    // skipped, so idle redraws do not render again.
                    if (!request.equals(currentTiles) && !request.equals(previousTiles)
                            && !request.equals(requestedTiles)) {
                        fillTileGrid(visibleRect, request.tiles, pageW, pageH);
                        if (request.tiles.size() != 0) {
                            // stopRenderBitmap is called on the document before a new request is
                            // pushed whenever previous tiles exist.
                            if (previousTiles != null) {
                                BaseRenderView.this.controller.getDocument(request.pageIndex, false).stopRenderBitmap();
                            }
                            io.reactivex.FlowableEmitter subscriber = tileSubscriber;
                            if (subscriber != null && !subscriber.isCancelled()) {
                                try {
                                    // requestedTiles is set before onNext so the next draw already
                                    // treats this request as in flight; an IllegalStateException
                                    // from onNext is logged.
                                    requestedTiles = request;
                                    tileSubscriber.onNext(request);
                                } catch (IllegalStateException e) {
                                    Logger.log(e);
                                }
                            }
                        }
                    }
                }
            }

            // Link highlights use the page's scale, icons the delegate's getScale value; search
            // hits and expunge marks are positioned from the page bounds' origin.
            if (lastTimeIsInflated) {
                drawOverlays(highlights, canvas, offsetX, offsetY, scale, 1.0F, selectedHighlight);
                float lastTimeRatio = BaseRenderView.this.getDisplayBox().getScale();
                drawOverlays(icons, canvas, offsetX, offsetY, scale, lastTimeRatio, null);
                BaseRenderView.this.drawSearchHits(this, canvas, page, offsetX, offsetY, scale);

                final ArrayList<Expunge> expunges = page.expunges;
                if (expunges != null) {
                    for (Expunge expunge : expunges) {
                        IntRect bounds = page.bounds;
                        ExpungeRenderer.draw(expunge, canvas,
                                bounds.left * scale + offsetX, bounds.top * scale + offsetY, scale);
                    }
                }
            }
        }

        /**
         * Loaded means a preview exists, or pending tiles exist with every bitmap present; checked
         * under tilesLock because handleDecodedBitmap replaces pendingTiles.
         */
        @Override
        public final boolean isLoaded() {
            synchronized (tilesLock) {
                if (preview == null) {
                    PageTiles pending = pendingTiles;
                    if (pending == null || pending.hasMissingTiles()) {
                        return false;
                    }
                }
                return true;
            }
        }

        /**
         * Cancels the previous render job and starts a PageBitmapLoader flowable for the request
         * on the trampoline scheduler, which runs it on the calling thread, with results delivered
         * on the main thread to InvalidateConsumer.
         */
        @Override
        public final void renderTiles(PageTiles request) {
            if (page == null) {
                return;
            }
            io.reactivex.internal.subscribers.LambdaSubscriber job = renderJob;
            if (job != null) {
                io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(job);
            }
            Objects.requireNonNull(request, "item is null");
            renderJob = (io.reactivex.internal.subscribers.LambdaSubscriber) new io.reactivex.internal.operators.flowable.FlowableJust<>(request).flatMap(r -> io.reactivex.Flowable.create(new PageBitmapLoader(this, r), io.reactivex.BackpressureStrategy.LATEST)).subscribeOn(io.reactivex.schedulers.Schedulers.trampoline()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new InvalidateConsumer(this, 0), LoggingErrorConsumer.INSTANCE);
        }

        /**
         * Cancels the request subscription and the render job and recycles the current and pending
         * tile bitmaps; tileSubscriber is dropped only when a request subscription existed.
         */
        @Override
        public final void release() {
            super.release();
            io.reactivex.internal.subscribers.LambdaSubscriber job = subscriptionJob;
            if (job != null) {
                io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(job);
                tileSubscriber = null;
            }
            io.reactivex.internal.subscribers.LambdaSubscriber render = renderJob;
            if (render != null) {
                io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(render);
                renderJob = null;
            }
            if (currentTiles != null) {
                currentTiles.release();
                currentTiles = null;
            }
            synchronized (tilesLock) {
                PageTiles pending = pendingTiles;
                if (pending != null) {
                    pending.release();
                    pendingTiles = null;
                }
            }
        }

        /**
         * The request stream is subscribed whenever tileSubscriber is null, such as on first use;
         * each debounced request goes to renderTiles.
         */
        @Override
        public final void setPage(Page info) {
            super.setPage(info);
            if (tileSubscriber == null) {
                subscriptionJob = (io.reactivex.internal.subscribers.LambdaSubscriber) tileSubject.subscribe(tiles -> renderTiles((PageTiles) tiles), LoggingErrorConsumer.INSTANCE);
            }
        }

        /**
         * Adds the 256-pixel grid cells of a w×h page that overlap the requested rectangle,
         * skipping cells already in the list. The loop range reaches one cell past the request on
         * each side and stops at the page grid (ceil(w / 256) columns, 4 for w 1000, the last
         * running past the edge), but only cells that Rect.intersects the request are added, which
         * excludes cells merely touching its edge.
         */
        public final void fillTileGrid(Rect requested, List resultTiles, int w, int h) {
            float tileSize = 256;
            int countY = (int) Math.ceil(h / tileSize);
            int countX = (int) Math.ceil(w / tileSize);
            int sx = Math.max(requested.left / 256 - 1, 0);
            int sy = Math.max(requested.top / 256 - 1, 0);
            int fx = Math.min(requested.right / 256 + 1, countX);
            int fy = Math.min(requested.bottom / 256 + 1, countY);
            ArrayList generated = new ArrayList<>(resultTiles);
            for (int y = sy; y < countY && y < fy; y++) {
                for (int x = sx; x < countX && x < fx; x++) {
                    Rect tile = new Rect();
                    int sxt = tile.left = x * 256;
                    int syt = tile.top = y * 256;
                    tile.right = sxt + 256;
                    tile.bottom = syt + 256;
                    if (Rect.intersects(requested, tile)) {
                        boolean exists = false;
                        for (Tile existing : (ArrayList<Tile>) generated) {
                            if (existing.bounds.equals(tile)) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            resultTiles.add(new Tile(tile));
                        }
                    }
                }
            }
        }

        /**
         * Cuts one cell out of a bitmap covering requestBounds. Cells on the last row or column
         * are cut short at the page edge: a cell starting at 768 on a 1000-pixel-wide page is 232
         * wide. Null is returned when the cell falls outside the source, the source is recycled or
         * creation fails.
         */
        public final Bitmap cropTile(Tile original, Bitmap src, Rect requestBounds, int pageWidth, int pageHeight) {
            if (requestBounds != null && original.bounds != null) {
                try {
                    if (!src.isRecycled()) {
                        int w = original.bounds.right < pageWidth
                                ? original.bounds.width()
                                : pageWidth - original.bounds.left;
                        int h = original.bounds.bottom < pageHeight
                                ? original.bounds.height()
                                : pageHeight - original.bounds.top;
                        if (original.bounds.left - requestBounds.left + w <= src.getWidth()
                                && original.bounds.top - requestBounds.top + h <= src.getHeight()) {
                            int left = original.bounds.left;
                            if (left >= requestBounds.left) {
                                int top = original.bounds.top;
                                if (top >= requestBounds.top) {
                                    return Bitmap.createBitmap(src, left - requestBounds.left, top - requestBounds.top,
                                            w, h);
                                }
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    Logger.log(throwable);
                }
            }
            return null;
        }

        /** A quick render of the PDF page at the view's width, shown while the full-size one is made. */
        @Override
        public final Bitmap renderBitmap(int number) {
            // The scale maps the document page width to the view width; a page with no positive
            // width or no drawable size yields null.
            PdfDocument pdf = controller.getDocument(number, true);
            if (pdf == null || pdf.getWidth(number) <= 0) {
                return null;
            }
            float scale = getWidth() / pdf.getWidth(number);
            int w = getWidth();
            int h = (int) (pdf.getHeight(number) * scale);
            if (w <= 0 || h <= 0) {
                return null;
            }
            // RGB_565 uses two bytes per pixel and has no alpha channel.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            pdf.renderPageToBitmapWithBackground(bitmap, number, scale, scale, backgroundColor);
            return bitmap;
        }

        /**
         * A request is stale once its emitter was cancelled or the view shows a different page
         * number.
         */
        public final boolean isRequestCurrent(PageTiles request, io.reactivex.FlowableEmitter<?> subscriber) {
            if (subscriber != null && ((io.reactivex.FlowableEmitter) subscriber).isCancelled()) {
                return false;
            }
            Page current = page;
            return current != null && request.pageIndex == current.number;
        }

        /**
         * Renders the full page for a request into srcBitmap, stamps the watermark when enabled
         * and queues the result for the disk cache. Being synchronized on the page view, calls for
         * the same view never overlap. It returns false without rendering for a stale request or a
         * missing or released document, false after rendering if the request went stale meanwhile,
         * and otherwise the renderer's own result.
         */
        public final synchronized boolean renderAndCache(io.reactivex.FlowableEmitter subscriber, PageTiles request, Bitmap srcBitmap,
                File file) {
            io.reactivex.FlowableEmitter mSubscriberDisposable = subscriber;
            boolean disposeStatus = mSubscriberDisposable.isCancelled();
            boolean tilesRendered = false;
            if (disposeStatus || !isRequestCurrent(request, tileSubscriber)) {
                return false;
            }
            PdfDocument pdf = BaseRenderView.this.controller.getDocument(request.pageIndex, true);
            if (pdf == null || pdf.isReleased()) {
                return false;
            }
            // The copy is taken before srcBitmap is filled white, so it holds srcBitmap's earlier
            // pixels; the watermark text is drawn onto that copy.
            Bitmap bitmapCopy = srcBitmap.copy(srcBitmap.getConfig(), true);
            Canvas srcBitmapCanvas = new Canvas(bitmapCopy);
            Canvas srcCanvas = new Canvas(srcBitmap);
            srcCanvas.drawColor(Color.WHITE);
            try {
                tilesRendered = pdf.renderPageToBitmapWithBackground(srcBitmap, request.pageIndex, request.scale,
                        request.scale, BaseRenderView.this.backgroundColor);
                // Checked again because the page or emitter may have changed during the render.
                if (mSubscriberDisposable.isCancelled() || !isRequestCurrent(request, tileSubscriber)) {
                    return false;
                }
                if (tilesRendered) {
                    if (AppComponent2.getInstance().getAppConfiguration().watermark.enabled) {
                        Service service = AppComponent2.getInstance().getServiceManager()
                                .getByName(BaseRenderView.this.currentPage.layout.getIssue().getServiceName());
                        String watermark = BaseRenderView.this.watermarkText.getText(service);
                        // scatter the watermark text over the page
                        for (int x = 0; x < 2; x++) {
                            // The text is drawn six times in two columns and three rows: the left
                            // column starts at x 0 with 0 to 49 pixels of random shift, the right
                            // at half the width with -50 to 49; rows sit at the text size, half
                            // the height and the full height, with the same vertical shift ranges.
                            for (int y = 0; y < 3; y++) {
                                int left = srcBitmap.getWidth() * x / 2;
                                Random random = new Random();
                                int shift = 50;
                                float pxX = random.nextInt((x == 0 ? 0 : 50) + 50) - (x == 0 ? 0 : 50) + left;
                                float pxY = (y == 0 ? BaseRenderView.this.textPaint.getTextSize() : 0.0F)
                                        + srcBitmap.getHeight() * y / 2;
                                int nextInt = new Random().nextInt(50 + (x == 0 ? 0 : 50));
                                if (x == 0) {
                                    shift = 0;
                                }
                                srcBitmapCanvas.drawText(watermark, pxX, pxY + (nextInt - shift),
                                        BaseRenderView.this.textPaint);
                            }
                        }
                        // The whole copy is blended over the page at watermarkPaint's alpha of 3.
                        srcCanvas.drawBitmap(bitmapCopy, 0.0F, 0.0F, BaseRenderView.this.watermarkPaint);
                    }
                    // Cache failures are logged so they do not change the render result.
                    try {
                        cachePageBitmap(BaseRenderView.this, srcBitmap, file);
                    } catch (Throwable th) {
                        Logger.log(th);
                    }
                }
            } catch (Throwable th) {
                Logger.log(th);
            }
            return tilesRendered;
        }

        /**
         * Installs a decoded quick render. previewScale becomes page width over bitmap width and
         * the request's scale its inverse: a 1000-unit page and a 2000-pixel bitmap give 0.5 and
         * 2. A bitmap larger than one tile is cut into pending tiles; when the request is still
         * current and request.hasMissingTiles() is false, the decoded bitmap is recycled and the
         * preview cleared. A stale request recycles the bitmap. Returns whether the request is
         * still current.
         */
        public final boolean handleDecodedBitmap(io.reactivex.FlowableEmitter subscriber, PageTiles request, Bitmap decoded) {
            if (isRequestCurrent(request, subscriber)) {
                previewScale = (float) page.bounds.width / decoded.getWidth();
                request.scale = 1.0F / previewScale;

                try {
                    if (isRequestCurrent(request, subscriber) && !decoded.isRecycled()
                            && (decoded.getWidth() > 256 || decoded.getHeight() > 256)) {
                        PageTiles tiles = new PageTiles(request.pageIndex,
                                new Rect(0, 0, decoded.getWidth(), decoded.getHeight()), request.scale);
                        fillTileGrid(tiles.area, tiles.tiles, decoded.getWidth(), decoded.getHeight());

                        for (Tile tile : (ArrayList<Tile>) tiles.tiles) {
                            if (!isRequestCurrent(request, subscriber)) {
                                break;
                            }
                            tile.bitmap = cropTile(tile, decoded, tiles.area, decoded.getWidth(), decoded.getHeight());
                        }

                        if (isRequestCurrent(request, subscriber) && !request.hasMissingTiles()) {
                            synchronized (tilesLock) {
                                pendingTiles = tiles;
                                // Tiles are replaced by ARGB_8888 copies while holding tilesLock,
                                // so draw never sees a partly converted set.
                                for (Tile tile : (ArrayList<Tile>) tiles.tiles) {
                                    tile.bitmap = tile.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                                }
                            }
                            decoded.recycle();
                            decoded = null;
                        } else {
                            tiles.release();
                        }
                    }
                } catch (Error err) {
                    Logger.log(err);
                }

                // The old preview is recycled after the swap; when tiling succeeded, decoded is
                // null here and the preview becomes null.
                if (isRequestCurrent(request, subscriber)) {
                    Bitmap oldPreviewBitmap = preview;
                    preview = decoded;
                    if (oldPreviewBitmap != null) {
                        try {
                            if (!oldPreviewBitmap.isRecycled()) {
                                oldPreviewBitmap.recycle();
                            }
                        } catch (Throwable throwable) {
                            Logger.log(throwable);
                        }
                    }
                }
            } else {
                decoded.recycle();
            }

            return isRequestCurrent(request, subscriber);
        }

        @Override
        public final IdleTimeoutActivity getActivity() {
            return (IdleTimeoutActivity) AppNavigator.findActivity(BaseRenderView.this.getContext());
        }
    }

    /**
     * Page view for non-PDF pages. It draws a white page rectangle; at a zoom of at least half the
     * page's base scale and outside a running zoom animation it draws the preview or a 3×3 grid of
     * tile bitmaps, then the TileCache tiles covering the viewport, each decoded once on
     * TileCache's executor, with missing tiles filled from the matching part of the preview.
     * Otherwise only the preview is drawn.
     */
    public final class SimplePageView extends PageView {
        public static final int DEFAULT_FLAG;
        /**
         * The page's first zoom scale as a fraction, e.g. 1.5 for 150; tile bitmaps are drawn
         * scaled by scale / baseScale.
         */
        public float baseScale;
        public TileCache tileCache;
        public io.reactivex.internal.observers.CallbackCompletableObserver loadSubscription;
        /**
         * Up to 3×3 bitmaps and the size of one cell, filled outside this class.
         */
        public volatile Bitmap[][] tileBitmaps;
        public volatile int tileHeight;
        public volatile int tileWidth;
        public io.reactivex.internal.observers.ConsumerSingleObserver loadJob;
        public final TileLoadListener tileListener = new TileLoadListener(BaseRenderView.this);

        public SimplePageView() {
            super(BaseRenderView.this);
        }

        static {
            DEFAULT_FLAG = 0;
        }

        @Override
        public final void draw(Canvas canvas, float scale, float offsetX, float offsetY, boolean idle) {
            if (page == null) {
                return;
            }

            // previewOnly holds when not idle, or when idle while a zoom animation is still
            // running.
            boolean previewOnly;
            if (idle) {
                BaseRenderView view = BaseRenderView.this;
                previewOnly = view.isScaling && view.getAnimation() != null
                        && !BaseRenderView.this.getAnimation().hasEnded();
            } else {
                previewOnly = true;
            }

            RectF pageBounds = page.bounds.toRectF(scale);
            pageBounds.offset(offsetX, offsetY);
            bounds.set(pageBounds);
            canvas.drawRect(pageBounds, BaseRenderView.this.emptyPaint);

            boolean lastTimeInflated = isLoaded();
            float base = baseScale;
            // Sharp drawing starts at half the base scale: with baseScale 1.5 it needs zoom 0.75
            // or more.
            if (!(scale < 0.5F * base) && !previewOnly) {
                Paint paint = BaseRenderView.this.bitmapPaint;
                float scaleX = scale / base;
                // BackgroundTileLoader starts once per page view on the computation scheduler,
                // with DispatchRunnable as its completion action.
                if (loadSubscription == null) {
                    BackgroundTileLoader loader = new BackgroundTileLoader(this);
                    io.reactivex.Completable completable = new io.reactivex.internal.operators.completable.CompletableCreate(loader).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
                    loadSubscription = (io.reactivex.internal.observers.CallbackCompletableObserver) completable.subscribe(new DispatchRunnable(BaseRenderView.this, 1),
                            LoggingErrorConsumer.INSTANCE);
                }

                if (tileBitmaps == null && preview != null) {
                    Matrix pageDrawMatrix = new Matrix();
                    float previewScaleX = previewScale * scale;
                    pageDrawMatrix.postScale(previewScaleX, previewScaleX);
                    pageDrawMatrix.postTranslate(offsetX, offsetY);
                    canvas.drawBitmap(preview, pageDrawMatrix, paint);
                }

                if (tileBitmaps != null) {
                    Matrix pageDrawMatrix = new Matrix();
                    pageDrawMatrix.postScale(scaleX, scaleX);
                    pageDrawMatrix.postTranslate(offsetX, offsetY);
                    // The matrix moves one cell right after each cell and, after each row, three
                    // cells back and one down: cells of 512×400 at scaleX 2 advance 1024 pixels
                    // per cell and 800 per row.
                    for (int i = 0; i < 3; i++) {
                        for (int j = 0; j < 3; j++) {
                            if (tileBitmaps[i][j] != null) {
                                canvas.drawBitmap(tileBitmaps[i][j], pageDrawMatrix, paint);
                            } else if (preview != null) {
                                // A missing cell falls back to the full-width band of the preview
                                // for that row, converting the row's base-scale pixels through
                                // baseScale × previewScale and cutting the band at the page
                                // bottom.
                                final Rect from = new Rect();
                                from.left = 0;
                                from.right = preview.getWidth();
                                from.top = Math.round((float) tileHeight * i / (baseScale * previewScale));
                                from.bottom = Math.round((float) tileHeight * (i + 1) / (baseScale * previewScale));

                                final RectF to = new RectF();
                                to.left = offsetX;
                                to.right = page.bounds.width * scale + offsetX;
                                to.top = tileHeight * i * scaleX + offsetY;
                                to.bottom = tileHeight * (i + 1) * scaleX + offsetY;
                                float pageBottom = page.bounds.height * scale + offsetY;
                                if (to.bottom > pageBottom) {
                                    to.bottom = pageBottom;
                                }
                                canvas.drawBitmap(preview, from, to, null);
                            }
                            pageDrawMatrix.postTranslate(tileWidth * scaleX, 0.0F);
                        }
                        pageDrawMatrix.postTranslate(-(float) tileWidth * 3.0F * scaleX, tileHeight * scaleX);
                    }
                }

                // The TileCache is created lazily and its listener set in the same statement.
                if (this.tileCache == null) {
                    (this.tileCache = new TileCache(page)).listener = tileListener;
                }

                TileCache tileCache = this.tileCache;
                if (tileCache != null) {
                    float tileScale = scale / baseScale;
                    //offsets cache by this view paddings
                    final RectF viewPort = new RectF(-offsetX, -offsetY, BaseRenderView.this.getWidth() - offsetX,
                            BaseRenderView.this.getHeight() - offsetY);
                    // The region covers the view's visible area relative to the page's top-left,
                    // in scaled pixels, and yields only tiles inside it.
                    final TileCache.TileRegion tileRegion = tileCache.new TileRegion(viewPort, scale);
                    TileCache.TileRegion.TileRegionIterator iterator = tileRegion.new TileRegionIterator(tileRegion);
                    while (iterator.hasNext()) {
                        TileCache.Tile tile = iterator.next();
                        Bitmap tileBitmap = tile.bitmap;
                        // loaded is set before submitting, so each tile is queued for decoding at
                        // most once even while its decode is running; postInvalidate redraws from
                        // the executor thread.
                        if (tileBitmap == null && !tile.loaded && tileBitmap == null) {
                            tile.loaded = true;
                            TileCache.executor.submit(() -> {
                                tile.bitmap = tile.decodeFile();
                                postInvalidate();
                            });
                        }
                        Bitmap loadedBitmap = tile.bitmap;
                        if (loadedBitmap != null) {
                            Matrix pageDrawMatrix = new Matrix();
                            pageDrawMatrix.postScale(tileScale, tileScale);
                            Rect bounds = tile.docSpaceRect;
                            pageDrawMatrix.postTranslate(bounds.left * scale + offsetX, bounds.top * scale + offsetY);
                            canvas.drawBitmap(loadedBitmap, pageDrawMatrix, BaseRenderView.this.bitmapPaint);
                            lastTimeInflated = true;
                            continue;
                        }
                        // Undecoded tiles show the matching part of the preview, mapped from page
                        // units by previewScale and clipped at the page's right and bottom edges.
                        if (preview != null) {
                            Rect from = new Rect();
                            from.left = (int) (tile.docSpaceRect.left / previewScale);
                            from.right = (int) (tile.docSpaceRect.right / previewScale);
                            from.top = (int) (tile.docSpaceRect.top / previewScale);
                            from.bottom = (int) (tile.docSpaceRect.bottom / previewScale);

                            RectF to = new RectF();
                            Rect bounds = tile.docSpaceRect;
                            to.left = bounds.left * scale + offsetX;
                            to.right = bounds.right * scale + offsetX;
                            float pageRight = page.bounds.width * scale + offsetX;
                            if (to.right > pageRight) {
                                to.right = pageRight;
                            }
                            to.top = bounds.top * scale + offsetY;
                            to.bottom = bounds.bottom * scale + offsetY;
                            float pageBottom = page.bounds.height * scale + offsetY;
                            if (to.bottom > pageBottom) {
                                to.bottom = pageBottom;
                            }
                            canvas.drawBitmap(preview, from, to, BaseRenderView.this.pagePaint);
                        }
                    }
                }
            } else {
                Matrix pageDrawMatrix = new Matrix();
                pageDrawMatrix.postScale(previewScale * scale, previewScale * scale);
                pageDrawMatrix.postTranslate(offsetX, offsetY);
                if (preview != null) {
                    canvas.drawBitmap(preview, pageDrawMatrix, BaseRenderView.this.bitmapPaint);
                }
            }

            // Overlays follow only when a bitmap was drawn or the page counted as loaded; icons
            // are left out during a pinch.
            if (lastTimeInflated) {
                drawOverlays(highlights, canvas, offsetX, offsetY, scale, 1.0F, selectedHighlight);
                if (!BaseRenderView.this.isScaling) {
                    float lastTimeRatio = BaseRenderView.this.getDisplayBox().getScale();
                    drawOverlays(icons, canvas, offsetX, offsetY, scale, lastTimeRatio, null);
                }
                BaseRenderView.this.drawSearchHits(this, canvas, page, offsetX, offsetY, scale);
            }
        }

        /**
         * Cancels any earlier load and renders the request with BitmapRenderCallable on the
         * computation scheduler, handing the result to RenderResultConsumer; errors go to
         * Functions.ON_ERROR_MISSING.
         */
        @Override
        public final void renderTiles(PageTiles request) {
            if (page == null) {
                return;
            }
            io.reactivex.internal.observers.ConsumerSingleObserver previousJob = loadJob;
            if (previousJob != null) {
                io.reactivex.internal.disposables.DisposableHelper.dispose(previousJob);
            }

            final BitmapRenderCallable callable = new BitmapRenderCallable(this, request);
            io.reactivex.Single single = new io.reactivex.internal.operators.single.SingleFromCallable<>(callable);
            io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
            io.reactivex.Single scheduledSingle = single.subscribeOn(scheduler).observeOn(scheduler);
            RenderResultConsumer consumer = new RenderResultConsumer(this, request, 0);
            io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(consumer, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
            scheduledSingle.subscribe(observer);
            loadJob = observer;
        }

        /**
         * Disposes both jobs, marks the tile cache ready and detaches its listener, recycles and
         * clears every decoded tile, closes the cache's zip file and drops the cache, then
         * recycles the 3×3 grid.
         */
        @Override
        public final void release() {
            super.release();
            io.reactivex.internal.observers.ConsumerSingleObserver job = loadJob;
            if (job != null) {
                io.reactivex.internal.disposables.DisposableHelper.dispose(job);
                loadJob = null;
            }
            io.reactivex.internal.observers.CallbackCompletableObserver subscription = loadSubscription;
            if (subscription != null) {
                io.reactivex.internal.disposables.DisposableHelper.dispose(subscription);
                loadSubscription = null;
            }
            TileCache tileCache = this.tileCache;
            if (tileCache != null) {
                tileCache.ready = true;
                tileCache.listener = null;
                for (int row = 0; row < tileCache.rowCount; row++) {
                    for (int col = 0; col < tileCache.colCount; col++) {
                        TileCache.Tile tile = tileCache.tiles[row][col];
                        Bitmap bitmap = tile.bitmap;
                        if (bitmap != null) {
                            bitmap.recycle();
                            tile.bitmap = null;
                        }
                    }
                }
                ZipFile zipFile = tileCache.zipFile;
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        Logger.log(e);
                    }
                    tileCache.zipFile = null;
                }
                this.tileCache = null;
            }
            if (tileBitmaps != null) {
                Bitmap[][] bitmaps = tileBitmaps;
                for (Bitmap[] row : bitmaps) {
                    for (Bitmap bitmap : row) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                }
                tileBitmaps = null;
            }
        }

        /**
         * baseScale is recomputed from the new page's first zoom scale, a percentage.
         */
        @Override
        public final void setPage(Page info) {
            super.setPage(info);
            Page current = page;
            if (current != null) {
                baseScale = current.zoomScales[0] / 100.0F;
            }
        }

        @Override
        public final IdleTimeoutActivity getActivity() {
            return (IdleTimeoutActivity) AppNavigator.findActivity(BaseRenderView.this.getContext());
        }

        /**
         * Loaded as soon as either a preview or the tile grid exists.
         */
        @Override
        public final boolean isLoaded() {
            return preview != null || tileBitmaps != null;
        }
    }

    /**
     * Animates a page switch. The value is a target distance, or, at 8000 or more in size, a
     * velocity turned into a page count: value / (4 × page size) rounded half away from zero, so
     * 20000 with a 2000-pixel page size gives 3. The count is capped by the pages available,
     * halved in double mode; the move takes 750 ms for two pages, 1000 ms for four or more and 500
     * ms otherwise.
     */
    public final class PageFlingAnimation extends Animation {
        public float lastInterpolated = 0.0F;
        public int scrolledPx;
        public boolean backward;
        public int pageSize;
        public int pageSteps;
        public int pageStepsAbs;
        public float targetOffset;

        public PageFlingAnimation(float targetValue) {
            // scrolledPx starts at zero, so this is |offsetX|; each frame adds to it and it wraps
            // at the page size.
            scrolledPx = (int) (Math.abs(offsetX) + scrolledPx);
            //direction
            backward = targetValue < 0.0F;
            pageSize = getDisplayBox().getCurrentPage() + PAGE_GAP;
            pageSteps = Math.abs(targetValue) < 8000.0F
                    ? backward ? -1 : 1
                    : (int) (targetValue / (pageSize * 4.0F) + (backward ? -0.5 : 0.5));
            boolean isSinglePage = isSinglePage();
            if (backward) {
                // Backward caps use the pages after the current one, forward caps the pages before
                // it: page 5 of 24 allows 19 backward and 4 forward steps in single mode, 9 and 2
                // in double mode.
                int maxStep = currentPage.layout.getPages(false).size() - currentPage.number;
                if (!isSinglePage) {
                    maxStep /= 2;
                }
                if (Math.abs(pageSteps) > maxStep) {
                    pageSteps = -maxStep;
                }
            } else {
                int maxStep;
                if (!isSinglePage) {
                    maxStep = currentPage.number / 2;
                } else {
                    maxStep = currentPage.number - 1;
                }
                if (Math.abs(pageSteps) > maxStep) {
                    pageSteps = maxStep;
                }
            }
            float offset;
            // One-step moves go to the neighbouring box's position using getSiblingSpace; longer
            // moves step by whole page sizes from the current offset.
            if ((pageStepsAbs = Math.abs(pageSteps)) < 2) {
                if (!backward) {
                    offset = getViewWidth() - offsetX + PAGE_GAP - getSiblingSpace(false);
                } else {
                    offset = -getDisplayBox().getCurrentPage() - offsetX - PAGE_GAP + getSiblingSpace(true);
                }
            } else {
                offset = pageSteps * pageSize - offsetX + getDisplayBox().getPageCount();
            }
            targetOffset = offset;

            //slower fling for longer jumps
            int duration = 500;
            if (pageStepsAbs == 2) {
                duration = (int) (500 * 1.5);
            } else if (pageStepsAbs > 3) {
                duration = 1000;
            }
            setDuration(duration);
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Like FlingAnimation, each frame scrolls by the share of the target covered since the
            // previous frame.
            float delta = interpolatedTime - lastInterpolated;
            lastInterpolated = interpolatedTime;
            float deltaX = targetOffset * delta;
            if ((scrolledPx = (int) (Math.abs(deltaX) + scrolledPx)) >= pageSize) {
                scrolledPx = 0;
            }
            scrollBy(deltaX, 0.0F);
        }
    }

    /**
     * Target offsets and zoom for setScale and restoreRenderState.
     */
    public static final class ScaleState {
        public float zoom;
        public float offsetX;
        public float offsetY;
    }

    /**
     * Working state for one onKeyDown call.
     */
    public static final class KeyState {
        public KeyEvent event;
        public int keyCode;
        public boolean repeated;
        public PageView target;
        public boolean consumed;
    }

    /**
     * Pans by (dx, dy) pixels in total over its duration, clamping each frame so offsetX stays
     * within [width - box width, 0], with no horizontal move when the box fits, and offsetY within
     * [visible height - page height, 0]. A frame whose steps are both under one pixel is dropped,
     * not carried over.
     */
    public final class PanAnimation extends Animation {
        public final float dx;
        public final float dy;
        public float last;

        public PanAnimation(float dx, float dy) {
            this.dx = dx;
            this.dy = dy;
            this.last = 0.0F;
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation transformation) {
            if (currentPage == null) {
                return;
            }
            float scrollIncrement = interpolatedTime - last;
            last = interpolatedTime;
            int width = getWidth();
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            float displayBoxWidth = getDisplayBoxWidth();
            float pageHeight = currentPage.bounds.height * zoom;
            float scrollX = dx * scrollIncrement;
            if (displayBoxWidth <= width) {
                scrollX = 0.0F;
            } else if (offsetX + scrollX > 0.0F) {
                scrollX = -offsetX;
            } else if (offsetX + scrollX < width - displayBoxWidth) {
                scrollX = width - displayBoxWidth - offsetX;
            }

            float scrollY = dy * scrollIncrement;
            if (offsetY + scrollY > 0.0F) {
                scrollY = -offsetY;
            } else if (offsetY + scrollY < height - pageHeight) {
                scrollY = height - pageHeight - offsetY;
            }
            if ((int) scrollX != 0 || (int) scrollY != 0) {
                scrollBy(scrollX, scrollY);
            }
        }
    }

    /**
     * One queued cache write; both fields are cleared when it is cancelled.
     */
    public static final class CachedPage {
        public io.reactivex.internal.observers.CallbackCompletableObserver subscription;
        public File file;
    }

    /**
     * canFling is set on every down and cleared when a drag reported it could scroll further;
     * onFling then only settles, snapping to articles without switching page.
     */
    public final class GestureHandler implements GestureDetector.OnGestureListener {
        public boolean canFling;

        @Override
        public final boolean onDown(MotionEvent motionEvent) {
            canFling = true;
            Animation animation = getAnimation();
            // A new touch stops only a running pan; zoom and page animations continue.
            if (animation != null && animation instanceof PanAnimation) {
                clearAnimation();
            }
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX,
                float velocityY) {
            if (canFling) {
                return fling(velocityX, velocityY, true);
            }
            //handle from previous pending event
            settlePosition(getDisplayBox(), new ScrollOptions(true, true));
            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX,
                float distanceY) {
            if (!isTouchUnlocked()) {
                return false;
            }
            clearAnimation();
            // Axis lock: distances (30, 5) give a ratio of 6, so the vertical part is dropped. The
            // distances are old minus new position, hence the negation before scrolling; when both
            // are zero the NaN ratios fail both tests and nothing changes.
            float limit = 3;
            if (Math.abs(distanceX / distanceY) >= limit) {
                distanceY = 0.0F;
            } else if (Math.abs(distanceY / distanceX) >= limit) {
                distanceX = 0.0F;
            }
            if (scrollBy(-distanceX, -distanceY)) {
                canFling = false;
            }
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent motionEvent) {
            onLongPressed(motionEvent);
        }

        @Override
        public final void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }
    }

    /**
     * Routes touches to the scale and gesture detectors while input is unlocked; an ACTION_UP the
     * gesture detector did not consume settles the content, with page switching skipped in fit
     * mode.
     */
    public final class TouchHandler implements View.OnTouchListener {
        /**
         * Creating the handler resets the scaling flag.
         */
        public TouchHandler() {
            setIsScaling(false);
        }

        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            if (!isTouchUnlocked()) {
                return false;
            }
            ScaleGestureDetector detector = scaleDetector;
            if (detector != null) {
                detector.onTouchEvent(event);
            }
            GestureDetector detector1 = gestureDetector;
            if (detector1 != null && detector1.onTouchEvent(event)) {
                return true;
            }
            return event.getAction() == MotionEvent.ACTION_UP
                    && settlePosition(getDisplayBox(), new ScrollOptions(false, isFitToWidth()));
        }
    }

    /**
     * Pinch zoom around the focal point. onScale clamps the new zoom between the delegate's
     * getScale value and MAX_ZOOM and shifts the offsets so the content under the focus stays put:
     * focus x 500, offsetX -100 and zoom going from 1 to 2 give a new offsetX of 500 - 600 × 2 =
     * -700.
     */
    public final class ScaleHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            float newZoom = detector.getScaleFactor() * zoom;
            if (newZoom <= getDisplayBox().getScale()) {
                newZoom = getDisplayBox().getScale();
            } else if (newZoom >= MAX_ZOOM) {
                newZoom = MAX_ZOOM;
            }
            float dx = detector.getFocusX() - (detector.getFocusX() - offsetX) * newZoom / zoom - offsetX;
            float dy = detector.getFocusY() - (detector.getFocusY() - offsetY) * newZoom / zoom - offsetY;
            zoom = newZoom;
            scrollBy(dx, dy);
            return true;
        }

        @Override
        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            // A pinch starting outside the box's visible area is rejected.
            if (!getDisplayBox().isVisibleAt(detector.getFocusX())) {
                return false;
            }
            setIsScaling(true);
            return super.onScaleBegin(detector);
        }

        /**
         * On release the content settles with the input lock enabled and no page switch, then the
         * lock is replaced by a 128 ms one, the zoom is saved, fit mode is decided near the
         * minimum scale, and the box is reset when the zoom equals its fit offset.
         */
        @Override
        public final void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            boolean fitMode = false;
            setIsScaling(false);
            ScrollOptions options = new ScrollOptions(false, true);
            options.noScrollLock = false;
            settlePosition(getDisplayBox(), options);
            lockScroll(128L);
            saveZoom(zoom);
            // Example: minimum scale 1.0, getScale 0.5 and zoom 1.05: 1.05 < 1.1, the getScale
            // value is not within 10% of the minimum but the zoom is, so fit mode turns on; the
            // zoom is also within 0.1 of the minimum, so it animates to exactly 1.0 with offsetX 0
            // and the saved zoom is removed.
            if (zoom < getDisplayBox().getMinScale() * 1.1F) {
                float minScale = getDisplayBox().getMinScale();
                // snap to fit width when close enough to the minimal scale
                if (!(Math.abs(minScale - getDisplayBox().getScale()) / minScale < 0.1F)
                        && Math.abs(getDisplayBox().getMinScale() - zoom) / getDisplayBox().getMinScale() < 0.1F) {
                    fitMode = true;
                }
                // onFitModeChanged runs only when the mode actually changes.
                if (fitMode != fitWidth) {
                    fitWidth = fitMode;
                    onFitModeChanged(fitMode);
                }
                if (fitMode && Math.abs(zoom - getDisplayBox().getMinScale()) < 0.1F) {
                    setIsScaling(true);
                    scrollLock.lockFor(600L);
                    clearAnimation();
                    saveZoom(0.0F);
                    Animation zoomAnimation = new ZoomAnimation(0.0F, offsetY, getDisplayBox().getMinScale());
                    zoomAnimation.setDuration(500L);
                    zoomAnimation.setInterpolator(new DecelerateInterpolator());
                    zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public final void onAnimationEnd(Animation animation) {
                            setIsScaling(false);
                            scrollLock.until = 0L;
                            onScaleSettled();
                        }

                        @Override
                        public final void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public final void onAnimationStart(Animation animation) {
                        }
                    });
                    startAnimation(zoomAnimation);
                }
            }
            if (zoom == getDisplayBox().getOffset(fitWidth)) {
                getDisplayBox().reset();
            }
        }
    }

    /**
     * A tile request or result for one page area at one scale; equality compares page, scale and
     * area and ignores the tiles.
     */
    public static final class PageTiles {
        public final ArrayList tiles = new ArrayList<>();
        public final int pageIndex;
        public final Rect area;
        public float scale;

        public PageTiles(int pageIndex, Rect area, float scale) {
            this.pageIndex = pageIndex;
            this.area = area;
            this.scale = scale;
        }

        /**
         * True if any tile lacks a usable bitmap; an empty list counts as complete.
         */
        public final boolean hasMissingTiles() {
            for (Tile tile : (ArrayList<Tile>) tiles) {
                if (tile.bitmap == null || tile.bitmap.isRecycled()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Recycles the bitmaps and empties the list, so the set cannot be drawn afterwards.
         */
        public final void release() {
            for (Tile tile : (ArrayList<Tile>) tiles) {
                if (tile.bitmap != null) {
                    tile.bitmap.recycle();
                }
            }
            tiles.clear();
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == null || !(obj instanceof PageTiles)) {
                return false;
            }
            PageTiles other = (PageTiles) obj;
            return pageIndex == other.pageIndex && scale == other.scale && area.equals(other.area);
        }

        @Override
        public final String toString() {
            return String.format("Page %d %s", Integer.valueOf(pageIndex), area);
        }
    }

    /**
     * One 256-pixel cell of a page; its bitmap stays null until rendered.
     */
    public static final class Tile {
        public Bitmap bitmap;
        public final Rect bounds;

        public Tile(Rect bounds) {
            this.bounds = bounds;
        }
    }
}
