/*
 * Query listener installed by SearchView.inflateView. When a query is submitted, it saves
 * non-empty text as an AdvSearchQuery through the view's history writer, if one exists. Text
 * changes are ignored, and submission always returns false.
 */
package com.evsanor.pressreader.android.search;

import android.text.TextUtils;

import app.search.ValueHolder;
import app.search.SearchHistoryWriter;

public final class SearchViewQueryListener extends SearchView.QueryListener {

    public final SearchView searchView;

    @Override
    public final void onQueryTextChanged() {
    }

    @Override
    public final boolean onQueryTextSubmitted(final String str) {
        final SearchView searchView = this.searchView;
        if (!TextUtils.isEmpty(str)) {
            SearchHistoryWriter searchHistoryWriter = searchView.searchController;
            // A null controller means nothing is saved; the method still returns false.
            if (searchHistoryWriter != null) {
                searchHistoryWriter.saveSearch(new search.AdvSearchQuery(str));
            }
        }
        return false;
    }

    public SearchViewQueryListener(SearchView searchView) {
        this.searchView = searchView;
    }
}
