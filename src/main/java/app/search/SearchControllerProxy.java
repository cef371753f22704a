/*
 * An actions callback that records each search in history through the search view's
 * SearchHistoryWriter. All other ActionsCallback behaviour is inherited unchanged.
 */
package app.search;

import com.evsanor.pressreader.android.search.SearchView;

import app.actions.ActionsCallback;

import search.AdvSearchQuery;

public final class SearchControllerProxy extends ActionsCallback {
    public final SearchView searchView;

    public SearchControllerProxy(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onSearch(AdvSearchQuery query) {
        SearchHistoryWriter controller = searchView.getSearchController();
        controller.saveSearch(query);
    }
}
