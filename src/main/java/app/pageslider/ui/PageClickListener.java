/*
 * Forwards clicks on a page view to the adapter's onPageClick; the view must be a
 * PageSliderPageView or the cast throws ClassCastException.
 */
package app.pageslider.ui;

import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

public final class PageClickListener implements View.OnClickListener {
    public final PageSliderAdapter adapter;

    public PageClickListener(PageSliderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.onPageClick((PageSliderPageView) v);
    }
}
