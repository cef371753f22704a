/*
 * Reacts only to header rows of the search list. Clicking a SearchHeaderListItem clears focus and
 * hides the keyboard, while other rows, positions and ids are ignored here.
 */
package app.search;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.search.SearchHeaderListItem;
import com.evsanor.pressreader.android.search.SearchView;

public final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchView view;

    public SearchItemClickListener(SearchView view) {
        this.view = view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        SearchView view = this.view;
        if (itemView instanceof SearchHeaderListItem) {
            view.clearFocusAndHideKeyboard();
        }
    }
}
