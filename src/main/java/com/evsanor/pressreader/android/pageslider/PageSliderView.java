/*
 * Shows a document as a horizontal strip of page thumbnails (pageView) and a list of sections
 * (sectionView), and keeps the two lists scrolled in step. The section list runs horizontally with
 * prev/next buttons on tablets, and vertically with end padding on phones. setDocument loads the
 * controller: it swaps the PDF renderer, groups pages by section, pairs pages into PageSlot items,
 * builds SectionItem entries and installs both adapters. Each scroll listener maps its own offset
 * onto the other list through a shared width ratio, but only while activeSlider names its own
 * list, so a programmatic scroll of one list does not feed back into the other. setExpanded
 * toggles the controller's locked flag, which gates page loading and visibility, and detaching
 * releases the renderer, zip file, subscriptions and adapters.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.library2.LibraryItem;

import app.di2.AppComponent2;

import app.navigation.AppNavigator;

import app.reader.ComponentCallbacksAdapter;

import app.article5.Page;

import app.home2.NextSectionListener;

import app.ui.onboarding.ActionClickListener;
import app.ui.onboarding.NavigationClickListener;

import app.pageslider.ui.IdleClickListener;
import app.pageslider.ui.PageSlot;
import app.pageslider.ui.PageSliderAdapter;
import app.pageslider.ui.PageSliderDeferredTask;
import app.pageslider.ui.PageSliderNavigateTask;
import app.pageslider.ui.PageSliderRefreshTask;
import app.pageslider.ui.PageSliderTouchCapture;
import app.pageslider.ui.PageSliderTouchListener;
import app.pageslider.ui.PageViewHolder;
import app.pageslider.ui.SectionAdapter;
import app.pageslider.ui.SectionItem;
import app.pageslider.ui.SliderClickListener;
import app.pageslider.ui.SwitchRunnable;
import app.pageslider.ui.ThumbnailViewHolder;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.NewspaperView;


import app.playback.odyssey.PdfDocument;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import display.DisplayUtils;

import pdf.PdfDocumentController;


import zip.StreamUtils;

public class PageSliderView extends RelativeLayout
{
    public static final int defaultValue = 0;
    /**
     * Created on the thread that builds the view and bound to that thread's looper;
     * scrollToPageDelayed posts its navigation tasks here.
     */
    public Handler handler = new Handler();
    /**
     * Read once at construction. It decides whether getPagesHeight adds thumbnail height and
     * whether the page strip's parent is hidden.
     */
    public final boolean showThumbnails;
    public final RecyclerView pageView;
    public final RecyclerView sectionView;
    public final PageSliderViewHost controller;
    /**
     * 5dp converted to pixels, for example 15 px at density 3. updateSectionLabel keeps this gap
     * between the floating section label and a neighbouring section's label.
     */
    public final int spacing;
    /**
     * Set only in onDetachedFromWindow; once true, setExpanded refuses to expand the slider.
     */
    public volatile boolean detached;
    public NewspaperView.NewspaperViewHost newspaperHost;

    /**
     * Held weakly so a dropped view holder is not kept alive. highlightHolder restores this
     * holder's title alphas before it marks another one.
     */
    public WeakReference<PageViewHolder> highlightedHolder;
    public TextView sectionText;
    /**
     * Records which list the user is driving. syncPageScroll acts only when this is pageView, and
     * syncSectionScroll only when it is sectionView; null lets neither one move the other.
     */
    public View activeSlider;

    public final Callback componentCallbacks = new Callback();

    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so these
     * callbacks reach the view only while it is attached.
     */
    public final class Callback extends ComponentCallbacksAdapter {
        public final PageSliderView outer = PageSliderView.this;

        /**
         * Evicts every cached bitmap at any trim level n. It holds the cache's monitor while doing
         * so, so other code that synchronizes on the same cache cannot interleave with the
         * eviction.
         */
        @Override
        public void onTrimMemory(final int n) {
            final PageSliderController controller = PageSliderView.this.controller;
            synchronized (controller.bitmapCache) {
                controller.bitmapCache.evictAll();
            }
        }

        /**
         * Runs only when both adapters have items and the slider is expanded (locked). Section
         * sizes are measured again for the new configuration and redrawn, and a refresh task is
         * posted 200 ms later.
         */
        @Override
        public void onConfigurationChanged(final Configuration configuration) {
            if (PageSliderView.this.areAdaptersReady() && PageSliderView.this.controller.locked) {
                final SectionAdapter adapter = (SectionAdapter)PageSliderView.this.sectionView.getAdapter();
                adapter.measureSections();
                adapter.notifyDataSetChanged();
                PageSliderView.this.postDelayed(new PageSliderRefreshTask(this), 200L);
            }
        }
    }

    /**
     * The controller is created before inflation. getLayout, isTabletLayout, createItemDecoration
     * and createPageAdapter are overridable hooks that this constructor and setDocument call.
     */
    public PageSliderView(final Context context, final AttributeSet set) {
        super(context, set);
        this.controller = new PageSliderViewHost(this);
        this.showThumbnails = AppComponent2.getInstance().getTokenProvider().thumbnailsEnabled;
        LayoutInflater.from(context).inflate(this.getLayout(), this);
        this.setOnClickListener(IdleClickListener.INSTANCE);
        final ImageView imageView = (ImageView)this.findViewById(R.id.back);
        final ImageView imageView2 = (ImageView)this.findViewById(R.id.hide_page_slider);
        if (imageView != null) {
            // The back button is shown only in the tablet layout, but it gets its click listener
            // in both layouts.
            imageView.setVisibility(this.isTabletLayout() ? VISIBLE : GONE);
            imageView.setOnClickListener(new ActionClickListener(this, 2));
        }
        if (imageView2 != null) {
            imageView2.setOnClickListener(new NavigationClickListener(this, 3));
        }
        this.setFocusable(true);
        this.spacing = (int)(5 * DisplayUtils.density);
        this.sectionText = (TextView)this.findViewById(R.id.txtSection);
        // Tablet: a horizontal section row whose prev and next buttons move it.
        if (this.isTabletLayout()) {
            final View viewById = this.findViewById(R.id.sectionViewParent);
            if (viewById != null) {
                viewById.setVisibility(VISIBLE);
            }
            this.sectionView = (RecyclerView)this.findViewById(R.id.sectionView);
            this.sectionView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
            this.findViewById(R.id.btnSectionPrev).setOnClickListener(new SliderClickListener(this, 0));
            this.findViewById(R.id.btnSectionNext).setOnClickListener(new NextSectionListener(this, 1));
        }
        else {
            // Phone: a vertical section list. Here sectionView comes from a different layout id,
            // and that view is made visible explicitly.
            this.sectionView = (RecyclerView)this.findViewById(R.id.sectionViewPhone);
            this.sectionView.setVisibility(VISIBLE);
            this.sectionView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
            // pads the list so the first and last sections can reach the middle of the view
            this.sectionView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
                    // Worked example with measured height 800 px at density 2: the first item gets
                    // top = 400 - 88 = 312 and the last gets bottom = 400. Every other item gets
                    // zero offsets.
                    final int a = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();
                    int bottom = 0;
                    int top;
                    if (a == 0) {
                        top = (int)(PageSliderView.this.sectionView.getMeasuredHeight() / 2.0f - (int)(44 * DisplayUtils.density));
                    }
                    else {
                        top = 0;
                    }
                    if (a == PageSliderView.this.sectionView.getAdapter().getItemCount() - 1) {
                        bottom = (int)(PageSliderView.this.sectionView.getMeasuredHeight() / 2.0f);
                    }
                    rect.set(0, top, 0, bottom);
                }
            });
        }
        // The strip's parent is sized before any adapter is set. When thumbnails are off the
        // parent is hidden, but pageView still receives an adapter and still drives the scroll
        // sync.
        final View viewById2 = this.findViewById(R.id.pageViewParent);
        viewById2.getLayoutParams().height = this.getPagesHeight();
        if (!this.showThumbnails) {
            viewById2.setVisibility(GONE);
        }
        this.pageView = (RecyclerView)this.findViewById(R.id.pageView);
        this.pageView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.pageView.addItemDecoration(this.createItemDecoration());
        // Any scroll of the page strip, whether by the user or by code, goes through
        // syncPageScroll; the activeSlider check inside it decides whether the section list
        // follows.
        this.pageView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int n, final int n2) {
                PageSliderView.this.syncPageScroll();
            }
        });
        this.pageView.setOnTouchListener(new PageSliderTouchListener(this));
        // A scroll of the section list moves the pages (when the sections are active) and then
        // restyles the visible phone section holders.
        this.sectionView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int n, final int n2) {
                syncSectionScroll(PageSliderView.this);
                PageSliderView.this.refreshVisibleHolders();
            }
        });
        this.sectionView.setOnTouchListener(new PageSliderTouchCapture(this));
    }

    /**
     * Maps the section list's scroll onto the page strip. The ratio is (page content width -
     * visible strip width) / scrollable section size, and the target page offset is sectionScroll
     * * ratio. It then accumulates slot widths until the running total reaches the target.
     * Example: ratio 2 and section scroll 150 give a target of 300; with slot widths 200 and 200,
     * slot 0 ends at 200 (< 300) and slot 1 ends at 400 (>= 300), so the strip scrolls to position
     * 1 with offset 200 - 300 = -100.
     */
    public static void syncSectionScroll(final PageSliderView pageSliderView) {
        if (pageSliderView.sectionView == pageSliderView.activeSlider && pageSliderView.areAdaptersReady()) {
            final PageSliderAdapter pageSliderAdapter = (PageSliderAdapter)pageSliderView.pageView.getAdapter();
            final float ratio = (pageSliderAdapter.totalHeight - pageSliderView.getPagesWidth()) * 1.0f / pageSliderView.getSectionContentSize();
            final int n3 = (int)(pageSliderView.getSectionScroll() * ratio);
            int n = 0;
            int n4 = 0;
            while (n4 < pageSliderAdapter.getItemCount()) {
                final int n5 = pageSliderAdapter.itemAt(n4).totalWidth() + n;
                if (n5 >= Math.abs(n3)) {
                    ((LinearLayoutManager)pageSliderView.pageView.getLayoutManager()).scrollToPositionWithOffset(n4, n - n3);
                    break;
                }
                ++n4;
                n = n5;
            }
            // Posted whenever the section list was active and the adapters were ready, even when
            // no slot reached the target.
            pageSliderView.post(new SwitchRunnable(pageSliderView, 0));
        }
    }

    /**
     * Rebuilds an absolute horizontal scroll for the page strip, which the layout manager does not
     * expose. It sums the widths of the slots before the first visible one and adds how far that
     * slot is pushed past the left edge. Example: first visible position 2, widths 300 and 300,
     * left -50 gives 650. When nothing is visible, findFirstVisibleItemPosition returns -1, the
     * loop does not run and the result is 0.
     */
    private int getPageViewScrollX() {
        if (!this.areAdaptersReady()) {
            return 0;
        }
        final PageSliderAdapter pageSliderAdapter = (PageSliderAdapter)this.pageView.getAdapter();
        final int firstVisible = ((LinearLayoutManager)this.pageView.getLayoutManager()).findFirstVisibleItemPosition();
        int scroll = 0;
        for (int i = 0; i < firstVisible; ++i) {
            scroll += pageSliderAdapter.itemAt(i).totalWidth();
        }
        if (firstVisible >= 0) {
            final RecyclerView.ViewHolder holder = this.pageView.findViewHolderForAdapterPosition(firstVisible);
            if (holder != null) {
                scroll += Math.abs(holder.itemView.getLeft());
                // Slot 0 carries a leading gap. If its left edge is at or right of 0, the scroll
                // is |left - gap|, so gap 20 and left 20 give 0. If the edge is negative, the gap
                // is added, so left -30 gives 30 + 20 = 50.
                if (firstVisible == 0) {
                    if (holder.itemView.getLeft() >= 0) {
                        scroll = Math.abs(holder.itemView.getLeft() - pageSliderAdapter.itemAt(0).gap);
                    }
                    else {
                        scroll += pageSliderAdapter.itemAt(0).gap;
                    }
                }
            }
        }
        return Math.max(0, scroll);
    }

    /**
     * Before layout the strip's width is 0, so the screen width stands in and the ratio in the
     * sync methods stays finite.
     */
    private int getPagesWidth() {
        final int width = this.pageView.getWidth();
        if (width <= 0) {
            return DisplayUtils.getScreenSize(this.getContext()).x;
        }
        return width;
    }

    /**
     * For a horizontal row the visible width is subtracted to get the scrollable range. A result
     * that is zero or negative falls back to the full totalHeight, so the divisor is zero only
     * when totalHeight itself is zero.
     */
    private int getSectionContentSize() {
        final SectionAdapter sectionAdapter = (SectionAdapter)this.sectionView.getAdapter();
        int n2 = sectionAdapter.totalHeight;
        if (((LinearLayoutManager)this.sectionView.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            n2 -= this.sectionView.getWidth();
        }
        if (n2 <= 0) {
            return sectionAdapter.totalHeight;
        }
        return n2;
    }

    /**
     * Estimates the section list's scroll in units of section widths, so the value lines up with
     * getSectionContentSize. Sections without a bound holder count their full width.
     */
    private int getSectionScroll() {
        if (!this.areAdaptersReady()) {
            return 0;
        }
        final SectionAdapter sectionAdapter = (SectionAdapter)this.sectionView.getAdapter();
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)this.sectionView.getLayoutManager();
        final int n = (int)(20 * DisplayUtils.density);
        final float n2 = this.sectionView.getMeasuredHeight() / 2.0f;
        float max = 0.0f;
        for (int i = 0; i < sectionAdapter.getItemCount(); ++i) {
            final RecyclerView.ViewHolder holder = this.sectionView.findViewHolderForLayoutPosition(i);
            if (holder != null) {
                // Horizontal: a holder that has scrolled fully off the left adds its whole width.
                // Otherwise its hidden part |left| is added and the walk stops at that first
                // holder that is still on screen.
                if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    if (holder.itemView.getRight() <= 0) {
                        max += sectionAdapter.sectionAt(i).width;
                    }
                    else {
                        max += Math.abs(holder.itemView.getLeft());
                    }
                    if (holder.itemView.getRight() >= 0) {
                        break;
                    }
                }
                else {
                    // Vertical: the reference is the middle line n2. Each item's span is compared
                    // with a band as tall as the section's width that ends at the middle. The walk
                    // stops at the first item that reaches the middle.
                    if (holder.itemView.getTop() >= n2) {
                        break;
                    }
                    // Both rectangles share the 20dp x-range, so only their vertical spans decide
                    // the intersection; a zero-width range would make intersect fail every time.
                    final RectF rectF = new RectF(0.0f, holder.itemView.getTop(), (float)n, holder.itemView.getBottom());
                    final RectF rectF2 = new RectF(0.0f, n2 - sectionAdapter.sectionAt(i).width, (float)n, n2);
                    // intersect() also shrinks rectF to the overlapping area
                    if (rectF.intersect(rectF2)) {
                        final RectF overlap = new RectF(0.0f, Math.max(rectF.top, rectF2.top), (float)n, Math.min(rectF.bottom, rectF2.bottom));
                        // Once intersect has shrunk rectF, its top lies below the band's top only
                        // when the item starts inside the band. In that case, or for the last
                        // item, just the overlap counts; otherwise the width minus the overlap is
                        // added.
                        if (rectF.top > rectF2.top || i == sectionAdapter.getItemCount() - 1) {
                            max += overlap.height();
                        }
                        else {
                            max += sectionAdapter.sectionAt(i).width - overlap.height();
                        }
                    }
                    else {
                        max += sectionAdapter.sectionAt(i).width;
                    }
                    if (holder.itemView.getBottom() >= n2) {
                        break;
                    }
                }
            }
            else {
                max += sectionAdapter.sectionAt(i).width;
            }
        }
        return Math.max(0, (int)max);
    }

    /**
     * Does nothing for a null document or one without an article index. The order matters:
     * subscriptions are cleared, the renderer is swapped, then the groups, pending pages, slots
     * and sections are built before both adapters are replaced.
     */
    public final void setDocument(final LibraryItem document) {
        if (document != null && document.articleIndex != null) {
            final PageSliderController controller = this.controller;
            // Drops subscriptions from the previous document so its results cannot arrive after
            // the new document is set.
            controller.disposables.clear();
            controller.requestDisposables.clear();
            controller.document = document;
            final PdfDocumentController pageRenderer = controller.pageRenderer;
            controller.pageRenderer = null;
            if (PdfDocument.isPDFSupported() && document.hasPdf()) {
                controller.pageRenderer = new PdfDocumentController(document, false);
            }
            // The old renderer is released only after the new one is assigned, so the controller
            // never holds a released renderer. If the new document has no PDF, the controller
            // holds no renderer.
            if (pageRenderer != null) {
                pageRenderer.release();
            }
            // groups the pages under the section they belong to
            final HashMap<Integer, List<Page>> pageGroups = new HashMap<Integer, List<Page>>();
            if (!controller.loading) {
                final List<Page> sections = controller.document.articleIndex.getSectionStarts();
                final ArrayList<Page> list = new ArrayList<Page>(controller.document.articleIndex.getPages(true));
                // Takes pages off the front of the remaining list while they share the section
                // start's non-empty section name or its page number, and stops at the first
                // mismatch. Example: sections A (page 1) and B (page 3) with pages 1A, 2A, 3B, 4B
                // give group 0 = [1, 2] and group 1 = [3, 4]. The loops stop early once loading
                // becomes true, which onDetachedFromWindow sets.
                for (int i = 0; i < sections.size() && !controller.loading; ++i) {
                    final Page page = sections.get(i);
                    pageGroups.put(i, new ArrayList<Page>());
                    while (list.size() > 0 && !controller.loading) {
                        final Page page2 = list.get(0);
                        if ((!TextUtils.isEmpty(page2.sectionName) && page.sectionName.equals(page2.sectionName)) || page2.number == page.number) {
                            pageGroups.get(i).add(list.remove(0));
                        }
                        else {
                            break;
                        }
                    }
                }
            }
            controller.pageGroups = pageGroups;
            if (controller.pageRenderer != null) {
                // Queues numbers 1 through getSectionCount() that the renderer reports having,
                // under the pendingPages lock. This runs only when the new document got a
                // renderer.
                for (int j = 1; j <= controller.document.getSectionCount(); ++j) {
                    if (controller.pageRenderer.hasPage(j)) {
                        synchronized (controller.pendingPages) {
                            controller.pendingPages.add(j);
                        }
                    }
                }
            }
            // A fresh page subscription is added after the clear above, and loadVisiblePages runs
            // before visiblePages is rebuilt below.
            controller.disposables.add(controller.createPageObservable());
            controller.loadVisiblePages();
            controller.visiblePages = new ArrayList<PageSlot>();
            final List<Page> pages = controller.document.articleIndex.getPages(true);
            for (int k = 0; k < pages.size(); ++k) {
                final Page page3 = pages.get(k);
                Page next = null;
                // Page 1 stays alone in its slot. Other pages pair with their next page, except
                // that with offline enabled a last page with an even number stays alone. A paired
                // slot skips the next index. Example, five pages, not offline: [1], [2, 3], [4,
                // 5].
                if (page3.number != 1) {
                    next = page3.getNextPage();
                }
                Page f = null;
                if (!controller.document.isOfflineEnabled() || page3.number != pages.size() || page3.number % 2 != 0) {
                    f = next;
                }
                final PageSlot e = new PageSlot();
                e.leftPage = page3;
                e.rightPage = f;
                controller.visiblePages.add(e);
                if (f != null) {
                    ++k;
                }
            }
            // One SectionItem per section start, each carrying the page range the controller
            // computes for it.
            controller.areas = new ArrayList<SectionItem>();
            for (final Page section : controller.document.articleIndex.getSectionStarts()) {
                controller.areas.add(new SectionItem(section, controller.getPageRange(section)));
            }
            this.sectionView.setAdapter(new SectionAdapter(AppNavigator.findActivity(this.getContext()), this.controller) {
                @Override
                public final void onSectionClick(final ThumbnailViewHolder thumbnailViewHolder) {
                    PageSliderView.this.scrollToPageDelayed(thumbnailViewHolder.pageState.page.number);
                    PageSliderView.this.activeSlider = PageSliderView.this.sectionView;
                    PageSliderView.this.controller.setCurrentPage(thumbnailViewHolder.pageState.page);
                    PageSliderView.this.refreshAdapters(true, true);
                }
            });
            this.pageView.setAdapter(this.createPageAdapter());
            final RecyclerView sectionView = this.sectionView;
            // Finds the section whose start page number equals the document's current page number;
            // n3 stays -1 when no section starts on that page.
            final List<Page> o2 = document.articleIndex.getSectionStarts();
            final Integer n0 = document.currentPageNumber;
            int n2 = 0;
            int n3;
            while (true) {
                if (n2 >= o2.size()) {
                    n3 = -1;
                    break;
                }
                if (o2.get(n2).number == n0.intValue()) {
                    n3 = n2;
                    break;
                }
                ++n2;
            }
            sectionView.scrollToPosition(n3);
        }
    }

    /**
     * Skipped when there is no document or while a zip file is open. Otherwise it replaces the
     * page subscriptions and leaves request subscriptions untouched.
     */
    public final void reloadPages() {
        final PageSliderController controller = this.controller;
        if (controller.document == null || controller.zipFile != null) {
            return;
        }
        controller.disposables.clear();
        controller.disposables.add(controller.createPageObservable());
    }

    /**
     * True only when both adapters are set and non-empty. The methods that cast the adapters or
     * compute scroll ratios check this first.
     */
    public final boolean areAdaptersReady() {
        final SectionAdapter sectionAdapter = (SectionAdapter)this.sectionView.getAdapter();
        final PageSliderAdapter pageSliderAdapter = (PageSliderAdapter)this.pageView.getAdapter();
        return sectionAdapter != null && pageSliderAdapter != null && sectionAdapter.getItemCount() > 0 && pageSliderAdapter.getItemCount() > 0;
    }

    /**
     * Thumbnail image height plus a fixed 50dp; with thumbnails off this is 50dp alone, for
     * example 100 px at density 2.
     */
    public int getPagesHeight() {
        return (this.showThumbnails ? PageSliderPageView.getImageHeight() : 0) + (int)(50 * DisplayUtils.density);
    }

    /**
     * The inverse of syncSectionScroll: page scroll divided by the same ratio gives the section
     * offset. Scrolling to position 0 with a negative offset shifts the whole list, so ratio 2 and
     * page scroll 600 place section 0 at -300. The label is updated even when the strip is not
     * active.
     */
    public final void syncPageScroll() {
        if (this.pageView == this.activeSlider) {
            if (!this.areAdaptersReady()) {
                return;
            }
            final PageSliderAdapter pageSliderAdapter = (PageSliderAdapter)this.pageView.getAdapter();
            final int offset = (int)(this.getPageViewScrollX() / ((pageSliderAdapter.totalHeight - this.getPagesWidth()) * 1.0f / this.getSectionContentSize()));
            ((LinearLayoutManager)this.sectionView.getLayoutManager()).scrollToPositionWithOffset(0, -offset);
        }
        this.updateSectionLabel();
    }

    /**
     * Phone layout only. It walks the attached children of the section list and calls
     * updateAppearance on each child that has a ThumbnailViewHolder.
     */
    public final void refreshVisibleHolders() {
        if (this.isTabletLayout()) {
            return;
        }
        for (int i = 0; i < this.sectionView.getChildCount(); ++i) {
            final RecyclerView sectionView = this.sectionView;
            final View itemView = sectionView.findContainingItemView(sectionView.getChildAt(i));
            RecyclerView.ViewHolder holder;
            if (itemView == null) {
                holder = null;
            }
            else {
                holder = sectionView.getChildViewHolder(itemView);
            }
            final ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder)holder;
            if (thumbnailViewHolder != null) {
                thumbnailViewHolder.updateAppearance();
            }
        }
    }

    /**
     * Makes the page strip the driver and aligns the section list to it right away.
     */
    public void showPages() {
        this.activeSlider = this.pageView;
        this.syncPageScroll();
    }

    /**
     * b = true targets the item just before the first fully visible one; otherwise it targets the
     * one just after the last. Nothing happens when no item is fully visible.
     */
    public final void scrollSectionByOne(final boolean b) {
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)this.sectionView.getLayoutManager();
        final int firstVisible = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        final int lastVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (firstVisible == -1 || lastVisible == -1) {
            return;
        }
        if (b) {
            linearLayoutManager.scrollToPosition(firstVisible - 1);
        }
        else {
            linearLayoutManager.scrollToPosition(lastVisible + 1);
        }
    }

    /**
     * First restores full opacity on the previously marked holder's titles. It then hides the
     * double title and whichever single title shows the given page. A null holder only clears the
     * previous mark.
     */
    public final void highlightHolder(final PageViewHolder pageViewHolder, final Page page) {
        if (this.highlightedHolder != null) {
            final PageViewHolder previousHolder = this.highlightedHolder.get();
            if (previousHolder != null) {
                previousHolder.titleView.setAlpha(1.0f);
                previousHolder.rightTitleView.setAlpha(1.0f);
                previousHolder.doubleTitleView.setAlpha(1.0f);
            }
            this.highlightedHolder = null;
        }
        if (pageViewHolder != null) {
            this.highlightedHolder = new WeakReference<PageViewHolder>(pageViewHolder);
            pageViewHolder.doubleTitleView.setAlpha(0.0f);
            if (page != null && page.equals(pageViewHolder.item.leftPage)) {
                pageViewHolder.titleView.setAlpha(0.0f);
            }
            else {
                pageViewHolder.titleView.setAlpha(1.0f);
            }
            if (page != null && page.equals(pageViewHolder.item.rightPage)) {
                pageViewHolder.rightTitleView.setAlpha(0.0f);
            }
            else {
                pageViewHolder.rightTitleView.setAlpha(1.0f);
            }
        }
    }

    /**
     * Refuses to change state when the adapters are empty, when asked to expand with no current
     * page, after detaching, or with no document. In that case it forces locked to false and
     * leaves visibility as it is.
     */
    public final void setExpanded(final boolean b) {
        if (!this.areAdaptersReady() || (b && this.getCurrentPage() == null) || (this.detached || this.controller.document == null)) {
            final PageSliderController controller = this.controller;
            controller.locked = false;
            controller.requestDisposables.clear();
            if (controller.locked) {
                controller.loadVisiblePages();
            }
            return;
        }
        final PageSliderController controller2 = this.controller;
        // The order matters: the lock is set and old requests are dropped before loadVisiblePages
        // runs, so loading happens only while expanded.
        controller2.locked = b;
        controller2.requestDisposables.clear();
        if (controller2.locked) {
            controller2.loadVisiblePages();
        }
        if (this.newspaperHost != null) {
            if (b) {
                // Hides the newspaper controls while the slider is open and shows them again on
                // collapse; updateControls then applies the new state.
                this.newspaperHost.newspaperView.controlsVisible = false;
            }
            else {
                this.newspaperHost.newspaperView.setControlsVisible(true);
            }
            this.newspaperHost.newspaperView.updateControls();
        }
        if (b) {
            this.showSlider();
        }
        int visibility;
        if (b) {
            visibility = VISIBLE;
        }
        else {
            visibility = GONE;
        }
        this.setVisibility(visibility);
    }

    /** Shows the slider only while it is expanded. */
    public final void updateVisibility() {
        setVisibility(controller.locked ? VISIBLE : GONE);
    }

    /**
     * Prepares an expand. Sections are measured again, the page strip becomes active, and the
     * current page is cleared before the adapters refresh. A deferred task runs after 100 ms, and
     * syncPageScroll is posted so the section list follows once the refresh has been laid out.
     */
    public final void showSlider() {
        final SectionAdapter sectionAdapter = (SectionAdapter)this.sectionView.getAdapter();
        if (sectionAdapter != null && sectionAdapter.getItemCount() > 0) {
            sectionAdapter.measureSections();
        }
        this.activeSlider = this.pageView;
        this.controller.setCurrentPage(null);
        this.updateSectionLabel();
        this.refreshAdapters(false, true);
        this.postDelayed(new PageSliderDeferredTask(this, 0), 100L);
        this.post(this::syncPageScroll);
    }

    @Override
    public final void onAttachedToWindow() {
        this.getContext().registerComponentCallbacks(this.componentCallbacks);
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        this.getContext().unregisterComponentCallbacks(this.componentCallbacks);
        final PageSliderController controller = this.controller;
        controller.loading = true;
        controller.requestDisposables.clear();
        controller.disposables.clear();
        StreamUtils.closeQuietly(controller.zipFile);
        controller.zipFile = null;
        if (controller.pageRenderer != null) {
            controller.pageRenderer.release();
        }
        controller.pageRenderer = null;
        this.activeSlider = null;
        this.sectionView.setAdapter(null);
        this.pageView.setAdapter(null);
        this.highlightedHolder = null;
        this.detached = true;
        this.newspaperHost = null;
        super.onDetachedFromWindow();
    }

    /**
     * Tablet only. It positions the floating sectionText over the page strip. The reference slot
     * is the last visible one when offline is enabled, otherwise the first visible one.
     */
    public final void updateSectionLabel() {
        if (this.isTabletLayout()) {
            this.highlightHolder(null, null);
            final SectionAdapter sectionAdapter = (SectionAdapter)this.sectionView.getAdapter();
            final PageSliderAdapter pageSliderAdapter = (PageSliderAdapter)this.pageView.getAdapter();
            if (sectionAdapter == null || pageSliderAdapter == null) {
                return;
            }
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)this.pageView.getLayoutManager();
            final LibraryItem document = this.controller.document;
            final int n = (int)(15 * DisplayUtils.density);
            int n2;
            if (document.isOfflineEnabled()) {
                n2 = linearLayoutManager.findLastVisibleItemPosition();
            }
            else {
                n2 = linearLayoutManager.findFirstVisibleItemPosition();
            }
            if (n2 == -1) {
                return;
            }
            final PageViewHolder pageViewHolder = (PageViewHolder)this.pageView.findViewHolderForAdapterPosition(n2);
            if (pageViewHolder == null) {
                return;
            }
            final PageSlot itemAt = pageSliderAdapter.itemAt(n2);
            PageSliderPageView pageSliderPageView = pageViewHolder.leftPageView;
            if (document.isOfflineEnabled()) {
                // Offline (right-anchored): the right page is used once the slot's right edge
                // comes within the strip width plus the right image width plus 15dp.
                if (pageViewHolder.rightPageView.page != null && pageViewHolder.itemView.getRight() <= this.pageView.getMeasuredWidth() + pageViewHolder.rightPageView.getImageWidth() + n) {
                    pageSliderPageView = pageViewHolder.rightPageView;
                }
            }
            else if (pageViewHolder.rightPageView.page != null && pageViewHolder.itemView.getLeft() < -(n + itemAt.leftWidth)) {
                pageSliderPageView = pageViewHolder.rightPageView;
            }
            final Page page = pageSliderPageView.page;
            this.highlightHolder(pageViewHolder, page);
            if (!this.sectionText.getText().equals(page.sectionName)) {
                PageViewHolder.bindTitle(page, this.sectionText);
                // Caps the label width at the slot holding the section's start page: both page
                // widths when both pages share a section, otherwise the width of whichever page
                // carries this section.
                final int index = pageSliderAdapter.indexOf(this.controller.findArea(page).page);
                if (index != -1) {
                    final PageSlot itemAt2 = pageSliderAdapter.itemAt(index);
                    if (itemAt2.leftPage != null && itemAt2.rightPage != null && itemAt2.leftPage.sectionName.equals(itemAt2.rightPage.sectionName)) {
                        this.sectionText.setMaxWidth(itemAt2.leftWidth + itemAt2.rightWidth);
                    }
                    else if (itemAt2.leftPage != null && itemAt2.leftPage.sectionName.equals(page.sectionName)) {
                        this.sectionText.setMaxWidth(itemAt2.leftWidth);
                    }
                    else if (itemAt2.rightPage != null && itemAt2.rightPage.sectionName.equals(page.sectionName)) {
                        this.sectionText.setMaxWidth(itemAt2.rightWidth);
                    }
                }
                // Unspecified measure specs make the measured width reflect the new text, which
                // the translation math below relies on.
                this.sectionText.measure(0, 0);
            }
            final int pagesWidth = this.getPagesWidth();
            int translationX;
            if (document.isOfflineEnabled()) {
                translationX = pageViewHolder.itemView.getRight() - this.sectionText.getMeasuredWidth() - n;
                translationX = Math.min(pagesWidth - this.sectionText.getMeasuredWidth(), translationX);
                if (page.getNextPage() != null && page.getNextPage().sectionName.equals(page.sectionName)) {
                    translationX = pagesWidth - this.sectionText.getMeasuredWidth();
                }
            }
            else {
                // Example with 15dp = 15 px: slot left -100 and left page at 0 give max(0, -85) =
                // 0; with the right page at 300 the result is 215. When the previous page is in
                // the same section, the label is pinned to 0 instead.
                translationX = pageViewHolder.itemView.getLeft() + n;
                translationX = Math.max(0, pageSliderPageView.getLeft() + translationX);
                if (page.getPreviousPage() != null && page.getPreviousPage().sectionName.equals(page.sectionName)) {
                    translationX = 0;
                }
            }
            // the neighbouring section label pushes this one aside when they would overlap
            Page neighbour;
            if (document.isOfflineEnabled()) {
                neighbour = page.getPreviousPage();
            }
            else {
                neighbour = page.getNextPage();
            }
            // When this slot's two pages share a section and the neighbour is one of them, the
            // walk steps one page further so the neighbour lies outside this slot.
            if (neighbour != null && pageViewHolder.item.leftPage != null && pageViewHolder.item.rightPage != null && pageViewHolder.item.leftPage.sectionName.equals(pageViewHolder.item.rightPage.sectionName)) {
                if (pageViewHolder.item.leftPage == neighbour || pageViewHolder.item.rightPage == neighbour) {
                    if (document.isOfflineEnabled()) {
                        neighbour = neighbour.getPreviousPage();
                    }
                    else {
                        neighbour = neighbour.getNextPage();
                    }
                }
            }
            if (neighbour != null && !neighbour.sectionName.equals(page.sectionName)) {
                final int index2 = pageSliderAdapter.indexOf(neighbour);
                if (index2 != -1) {
                    final PageViewHolder pageViewHolder2 = (PageViewHolder)this.pageView.findViewHolderForAdapterPosition(index2);
                    if (pageViewHolder2 != null) {
                        if (document.isOfflineEnabled()) {
                            int right = pageViewHolder2.itemView.getRight() - n;
                            if (neighbour.equals(pageViewHolder2.leftPageView.page) && pageViewHolder2.rightPageView.page != null) {
                                right -= pageViewHolder2.rightPageView.getWidth();
                            }
                            // Offline mirror: if the neighbour label's right end plus spacing
                            // intrudes on this label's space, this label moves to the right of the
                            // neighbour.
                            if (this.spacing + right > this.pageView.getMeasuredWidth() - this.sectionText.getMeasuredWidth()) {
                                translationX = right + this.spacing;
                            }
                        }
                        else {
                            int n3 = pageViewHolder2.itemView.getLeft() + n;
                            if (neighbour.equals(pageViewHolder2.rightPageView.page)) {
                                n3 += pageViewHolder2.rightPageView.getLeft();
                            }
                            // Example: neighbour label starts at 100 and this label is 150 wide
                            // with spacing 10, so 160 > 100 and the translation becomes -60,
                            // ending the label just before the neighbour.
                            final int labelWidth = this.sectionText.getMeasuredWidth() + this.spacing;
                            if (labelWidth > n3) {
                                translationX = n3 - labelWidth;
                            }
                        }
                    }
                }
            }
            this.sectionText.setTranslationX((float)translationX);
            // A section named only by its page number gets a blank label, after the width and
            // position have been computed.
            if (String.valueOf(page.number).equals(page.sectionName)) {
                this.sectionText.setText("");
            }
        }
    }

    /**
     * Redraws both lists. With b2 it brings the current page's slot into view if it is not fully
     * visible. b = true clears activeSlider so neither sync runs during that scroll; false makes
     * the page strip the driver.
     */
    public final void refreshAdapters(final boolean b, final boolean b2) {
        if (!this.areAdaptersReady()) {
            return;
        }
        final RecyclerView.Adapter<?> adapter = this.sectionView.getAdapter();
        final PageSliderAdapter pageSliderAdapter = (PageSliderAdapter)this.pageView.getAdapter();
        adapter.notifyDataSetChanged();
        pageSliderAdapter.notifyDataSetChanged();
        if (!b2) {
            return;
        }
        final int index = pageSliderAdapter.indexOf(this.getCurrentPage());
        if (index == -1) {
            return;
        }
        final PageSlot itemAt = pageSliderAdapter.itemAt(index);
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)this.pageView.getLayoutManager();
        final int firstVisible = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        final int lastVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (index < firstVisible || index > lastVisible) {
            // Places the slot's left page just left of centre. Example: strip width 1080 and
            // leftWidth 300 give offset 540 - 300 = 240.
            final int n = (int)(this.getPagesWidth() / 2.0f) - itemAt.leftWidth;
            if (b) {
                this.activeSlider = null;
            }
            else {
                this.activeSlider = this.pageView;
            }
            ((LinearLayoutManager)this.pageView.getLayoutManager()).scrollToPositionWithOffset(index, n);
            this.post(this::syncPageScroll);
        }
    }

    private Page getCurrentPage() {
        return this.controller.getCurrentPage();
    }

    /**
     * Overridable hook; the constructor adds this decoration to the page strip.
     */
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new PageSliderItemDecoration();
    }

    public PageSliderAdapter createPageAdapter() {
        return new PageSliderAdapter(AppNavigator.findActivity(this.getContext()), this.controller) {
            @Override
            public final void onPageClick(final PageSliderPageView pageSliderPageView) {
                // The finally block makes sure navigation to the clicked page is still scheduled
                // even if the refresh throws.
                try {
                    PageSliderView.this.controller.setCurrentPage(pageSliderPageView.page);
                    PageSliderView.this.activeSlider = PageSliderView.this.pageView;
                    PageSliderView.this.refreshAdapters(false, false);
                }
                finally {
                    PageSliderView.this.scrollToPageDelayed(pageSliderPageView.page.number);
                }
            }
        };
    }

    /**
     * Decides the section list orientation, the back button's visibility and whether
     * updateSectionLabel and refreshVisibleHolders run.
     */
    public boolean isTabletLayout() {
        return DisplayUtils.isTablet();
    }

    public int getLayout() {
        return R.layout.page_slider;
    }

    public PageSliderController getPageSliderController() {
        return this.controller;
    }

    /**
     * The 200 ms delay runs through handler, not the view's own post queue.
     */
    public final void scrollToPageDelayed(final int n) {
        this.handler.postDelayed(new PageSliderNavigateTask(this, n), 200L);
    }
}
