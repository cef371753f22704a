/*
 * Runs one deferred UI action chosen by an integer kind fixed at construction. Kind 0 refreshes
 * the visible holders of a PageSliderView, and every other kind passes the target to
 * SearchAutoComplete.filterAsync.
 */
package app.pageslider.ui;

import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.search.SearchAutoComplete;

/**
 * Deferred task: kind 0 refreshes a {@link PageSliderView}, any other kind updates a
 * {@link SearchAutoComplete}.
 */
public final class PageSliderDeferredTask implements Runnable {
    public final int kind;
    public final View target;

    public PageSliderDeferredTask(View target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // The target is cast to match the kind, so kind 0 must be paired with a PageSliderView and
        // any other value, such as 1 or -1, with a SearchAutoComplete. A mismatch throws
        // ClassCastException when run() executes, not at construction.
        switch (kind) {
            case 0:
                ((PageSliderView) target).refreshVisibleHolders();
                return;
            default:
                SearchAutoComplete.filterAsync((SearchAutoComplete) target);
                return;
        }
    }
}
