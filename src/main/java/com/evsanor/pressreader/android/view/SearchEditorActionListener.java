/*
 * Turns the keyboard's search action into a search: it hides the keyboard and tells the
 * SearchView's listener, if there is one, to search.
 */
package com.evsanor.pressreader.android.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.evsanor.pressreader.android.search.SearchView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchEditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchView.hideKeyboard();
            SearchView.Listener listener = searchView.getListener();
            if (listener != null) {
                listener.onSearch();
            }
            // Returning true marks the action handled even when there is no listener. Other
            // actions return false so the default editor handling applies.
            return true;
        }
        return false;
    }
}
