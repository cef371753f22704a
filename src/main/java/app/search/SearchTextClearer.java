/*
 * A posted Runnable that checks the search field. It clears the outer view's pending-post
 * reference, then tells the query listener that the text changed, but only when the field is empty
 * and a listener is set.
 */
package app.search;

import android.text.TextUtils;

import com.evsanor.pressreader.android.search.SearchView;

public final class SearchTextClearer implements Runnable {
    public final SearchView.SearchTextWatcher owner;

    public SearchTextClearer(SearchView.SearchTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SearchView.SearchTextWatcher owner = this.owner;

        // Cleared before any early return, so the outer view stops holding this runnable as
        // pending whatever the outcome.
        owner.outer.pendingPost = null;

        CharSequence text = owner.outer.searchEdit.getText();

        // Notify the listener only once the search text has been cleared
        if (!TextUtils.isEmpty(text)) {
            return;
        }

        SearchView.QueryListener listener = owner.outer.queryListener;

        if (listener == null) {
            return;
        }

        text.toString();
        listener.onQueryTextChanged();
    }
}
