/*
 * Forwards a filter chosen in the filter adapter to whatever listener the filter buttons view
 * currently has. The listener is read on every call, so one set or replaced later is still
 * reached.
 */
package app.publications.helpers;

import app.catalog.ui.FilterAdapter;
import app.catalog.ui.FilterItem;

import com.evsanor.pressreader.android.publications.view.FilterButtonsView;

public final class FilterButtonsCallback implements FilterAdapter.FilterListener {
    public final FilterButtonsView view;

    public FilterButtonsCallback(FilterButtonsView filterButtonsView) {
        this.view = filterButtonsView;
    }

    /**
     * Passes the chosen filter button on to the view's listener; nothing happens without one.
     */
    @Override
    public void onFilterSelected(FilterItem item, android.view.View anchor) {
        FilterButtonsView.FilterListener listener = view.getListener();
        if (listener != null) {
            listener.onFilterSelected(item, anchor);
        }
    }
}
