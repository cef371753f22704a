/*
 * Per-page rendering state: two small LRU caches keyed by strings, the current search terms, the
 * loaded page with its highlight rectangles, and two Rx subscriptions. release disposes both
 * subscriptions, drops the page and highlight data, and clears each cache while holding that
 * cache's lock.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.RectF;

import app.article5.CaptionLabel;
import app.article5.Page;

import android.util.LruCache;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.CallbackCompletableObserver;

import app.reader.ViewGeometry;

import terms.SearchTermSet;

public final class RenderCache {
    /**
     * Holds only one entry, so each new key evicts the previous list.
     */
    public final LruCache<String, List<CaptionLabel>> textCache = new LruCache<>(1);
    /**
     * Holds up to three rectangle lists, since each entry counts as one by default.
     */
    public final LruCache<String, List<RectF>> rectCache = new LruCache<>(3);
    public final SearchTermSet<String> searchTerms = new SearchTermSet<>();
    public Disposable thumbnailSubscription;
    public CallbackCompletableObserver pageSubscription;
    public Page document;
    public List<RectF> highlightRects;

    public final void release() {
        CallbackCompletableObserver subscription = this.pageSubscription;
        if (subscription != null) {
            DisposableHelper.dispose(subscription);
        }
        this.pageSubscription = null;
        Disposable disposable = this.thumbnailSubscription;
        if (disposable != null) {
            disposable.dispose();
        }
        this.thumbnailSubscription = null;
        this.document = null;
        this.highlightRects = null;
        // Each cache is locked in turn, never both at once.
        synchronized (this.rectCache) {
            ViewGeometry.cancelSafely(this.rectCache);
        }
        LruCache<String, List<CaptionLabel>> lruCache = this.textCache;
        synchronized (lruCache) {
            ViewGeometry.cancelSafely(lruCache);
        }
    }
}
