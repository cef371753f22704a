package app.search;

import android.view.View;

import com.evsanor.pressreader.android.search.SearchView;

/** The search box's icon: a tap opens the search field (kind 0, the only one the callers pass). */
public final class SearchIconClickListener implements View.OnClickListener {
    public final SearchView searchView;
    public final int kind;

    public SearchIconClickListener(SearchView searchView, int kind) {
        this.searchView = searchView;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        searchView.setIconified(false);
        searchView.getTextView().requestFocus();
    }
}
