package app.publications.helpers;

import app.catalog.ui.FilterAdapter;

import com.evsanor.pressreader.android.publications.view.FilterButtonsView;

/**
 * Holds the filter buttons view so filter events can reach it.
 */
public final class FilterButtonsCallback implements FilterAdapter.FilterListener {
    public final FilterButtonsView view;

    public FilterButtonsCallback(FilterButtonsView filterButtonsView) {
        this.view = filterButtonsView;
    }
}
