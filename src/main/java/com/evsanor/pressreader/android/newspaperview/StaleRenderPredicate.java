/*
 * Predicate over Long ticks, whose values it ignores. It is true once the page view has been
 * released or its weakly held view has been collected.
 */
package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Predicate;

import java.lang.ref.WeakReference;

public final class StaleRenderPredicate implements Predicate {
    public final PageView page;
    public final WeakReference viewRef;

    public StaleRenderPredicate(PageView pageView, WeakReference weakReference) {
        this.page = pageView;
        this.viewRef = weakReference;
    }

    @Override
    public final boolean test(Object obj) {
        Long l = (Long) obj;
        return page.isReleased() || this.viewRef.get() == null;
    }
}
