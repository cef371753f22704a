/*
 * Finds which pages of the current LibraryItem can be rendered, announces the new ones and queues
 * them for loading through RxJava. loadVisiblePages checks document, its articleIndex and
 * pageRenderer, records page numbers in pendingPages under locks, and feeds the rest to PageLoader
 * on one shared worker thread. notifyPagesReady drops the bitmapCache entries of the pages it is
 * given and asks the subclass to redraw them. The other methods keep the current page in step with
 * the document's priority and find a page's group range or its SectionItem.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Bitmap;

import app.account.ActionConsumer;
import app.article5.Page;
import app.auth.ArchiveOpener;
import app.di2.AppComponent2;
import app.library2.LibraryItem;
import logging.Logger;
import pdf.PdfDocumentController;
import app.pageslider.ui.PageSlot;
import app.pageslider.ui.SectionItem;
import app.bundles.PageLoader;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.TaskExecutor;
import com.evsanor.pressreader.android.newspaperview.LoggingErrorConsumer;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import androidx.collection.LruCache;

public class PageSliderController {

    public static final ExecutorScheduler scheduler;

    static {
        // One worker thread with an unbounded deque, so page loads from every controller run one
        // at a time in the order they were submitted.
        ThreadPoolExecutor e = new ThreadPoolExecutor(
                1, 1,
                1L,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(),
                new TaskExecutor.NamedThreadFactory("PageSliderController")
        );
        // forces Schedulers to initialize before the executor scheduler is created
        Scheduler defaultScheduler = Schedulers.single();
        scheduler = new ExecutorScheduler(e, false);
    }

    public final int itemImageHeight = AppComponent2.getInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);
    public final CompositeDisposable disposables = new CompositeDisposable();
    public LibraryItem document;
    public HashMap<Integer, List<Page>> pageGroups = new HashMap<>();
    public PdfDocumentController pageRenderer;
    public boolean locked;

    public static final class PageCacheEntry {
        public Bitmap bitmap;
        public boolean loaded;
        public boolean failed;
        public Page page;
    }

    /**
     * Holds at most 20 pages, because LruCache counts each entry as size 1 by default; the least
     * recently used page is evicted first.
     */
    public final LruCache<Page, PageCacheEntry> bitmapCache = new LruCache<>(20);
    public final HashSet<Integer> requestedPages = new HashSet<>();
    public final HashSet<Integer> pendingPages = new HashSet<>();
    /**
     * Holds the subscriptions of the latest loadVisiblePages call. Each call clears it first,
     * which disposes loads still running from the previous call, even when the new call then
     * returns early.
     */
    public final CompositeDisposable requestDisposables = new CompositeDisposable();
    public ArrayList<PageSlot> visiblePages = new ArrayList<>();
    public ArrayList<SectionItem> areas = new ArrayList<>();
    public Page currentPage;
    public boolean loading;
    public ZipFile zipFile;

    public final void loadVisiblePages() {
        requestDisposables.clear();

        try {
            if (loading) {
                return;
            }
            LibraryItem document = this.document;
            if (document != null) {
                if (document.articleIndex == null) {
                    return;
                }

                if (pageRenderer == null) {
                    return;
                }

                int pagesCount = document.getSectionCount();

                synchronized (requestedPages) {
                    ArrayList<Page> pages = new ArrayList<>();
                    // Page numbers are 1-based and the bound is inclusive: a count of 4 checks
                    // pages 1 to 4, keeping those the renderer has and the index resolves.
                    for (int i = 1; i <= pagesCount; i++) {
                        if (pageRenderer.hasPage(i)) {
                            Page page = this.document.articleIndex.getPage(i);
                            if (page != null) {
                                pages.add(page);
                            }
                        }
                    }

                    if (!pages.isEmpty()) {
                        synchronized (pendingPages) {
                            // This local list shadows the field, which is reached as
                            // this.pendingPages. Example: pages 1, 2 and 4 with the field holding
                            // {2} announce pages 1 and 4 and leave the field as {1, 2, 4}, so a
                            // page number is announced once while it stays in the set.
                            ArrayList<Page> pendingPages = new ArrayList<>();
                            for (var page : pages) {
                                if (!this.pendingPages.contains(page.number)) {
                                    this.pendingPages.add(page.number);
                                    pendingPages.add(page);
                                }
                            }
                            notifyPagesReady(pendingPages);
                        }
                    }

                    // Java monitors are reentrant, so locking again on the same thread cannot
                    // block. Pages whose numbers are in requestedPages are removed in place, and i
                    // advances only when nothing is removed.
                    synchronized (requestedPages) {
                        for (int i = 0; i < pages.size(); ) {
                            if (requestedPages.contains(pages.get(i).number)) {
                                pages.remove(i);
                            } else {
                                i++;
                            }
                        }
                    }
                    if (!pages.isEmpty()) {
                        Observable source = Observable.fromIterable(pages);
                        TimeUnit unit = TimeUnit.SECONDS;
                        Scheduler timerScheduler = Schedulers.computation();
                        Objects.requireNonNull(unit, "unit is null");
                        Objects.requireNonNull(timerScheduler, "scheduler is null");
                        // timeInterval pairs each page with the seconds since the previous
                        // emission, timed on the computation scheduler, before PageLoader maps it
                        // to a Single.
                        Observable timed = source.timeInterval(unit, timerScheduler);
                        PageLoader loader = new PageLoader(this, 0);

                        // Results are ignored and errors go to LoggingErrorConsumer; the work runs
                        // on the one-thread scheduler.
                        requestDisposables.add(new io.reactivex.internal.operators.observable.ObservableFlatMapSingle<>(timed, loader, false)
                                .subscribeOn(scheduler)
                                .subscribe(
                                        Functions.emptyConsumer(),
                                        LoggingErrorConsumer.INSTANCE,
                                        Functions.EMPTY_ACTION,
                                        Functions.emptyConsumer()));
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    public final void notifyPagesReady(List<Page> pages) {
        if (pages.isEmpty()) {
            return;
        }
        ArrayList<Page> updatedPages = new ArrayList<>();
        // Drops each page's cache entry. Only pages that had an entry are collected, so a page
        // that was never cached is not redrawn.
        synchronized (bitmapCache) {
            for (Page page : pages) {
                PageCacheEntry e = bitmapCache.remove(page);
                if (e != null) {
                    updatedPages.add(page);
                }
            }
        }
        if (!updatedPages.isEmpty()) {
            // This cast requires the instance to be a PageSliderViewHost; any other subclass
            // throws ClassCastException here.
            PageSliderViewHost host = (PageSliderViewHost) this;
            host.postReload(updatedPages);
        }
    }

    public final Page getCurrentPage() {
        // Lazily falls back to the index page at document.priority and caches it. While that
        // lookup yields null, it is repeated on each call.
        if (currentPage == null && document != null && document.articleIndex != null) {
            currentPage = document.articleIndex.getPage(document.priority);
        }
        return currentPage;
    }

    public final void setCurrentPage(Page page) {
        if (page == null) {
            this.currentPage = null;
            return;
        }
        // Reading through getCurrentPage may first resolve the old page from the priority.
        // setPriority runs only when the page number changes, and at that point document must be
        // non-null.
        Page oldPage = getCurrentPage();
        this.currentPage = page;

        if (oldPage == null || oldPage.number != page.number) {
            document.setPriority(page.number);
        }
    }

    public final int[] getPageRange(Page page) {
        List<Page> pageRange = null;
        HashMap<Integer, List<Page>> groups = pageGroups;
        if (page != null && groups != null) {
            for (var pages : groups.values()) {
                if (pages.contains(page)) {
                    pageRange = pages;
                    break;
                }
            }
        }
        if (pageRange == null || pageRange.isEmpty()) {
            return null;
        }
        int p1 = pageRange.get(0).number;
        int p2 = (pageRange.size() > 1) ? pageRange.get(pageRange.size() - 1).number : p1;

        int min = Math.min(p1, p2);
        int max = Math.max(p1, p2);
        // Only the first and last entries count: pages 7, 5, 6 give {6, 7}, and a lone page 3
        // gives {3}.
        return (min == max) ? new int[]{min} : new int[]{min, max};
    }

    public final SectionItem findArea(Page page) {
        if (page == null) {
            return null;
        }
        // Returns the first area in list order whose containsPage accepts the page.
        for (SectionItem area : areas) {
            if (area.containsPage(page)) {
                return area;
            }
        }
        return null;
    }

    public final Disposable createPageObservable() {
        // Subscribes at once: ArchiveOpener runs on the io scheduler and ActionConsumer receives
        // its result on the main thread. Callers dispose the returned observer to cancel.
        Single single = new io.reactivex.internal.operators.single.SingleCreate<>(new ArchiveOpener(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ActionConsumer(this, 6), Functions.ON_ERROR_MISSING);
        single.subscribe(observer);
        return observer;
    }

}
