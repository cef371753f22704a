/*
 * Submits the search view's query on any editor action, ignoring the action id and the key event.
 * It returns true so the event counts as handled.
 */
package app.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evsanor.pressreader.android.search.SearchView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final SearchView view;

    public EditorActionListener(SearchView view) {
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        view.submitQuery();
        return true;
    }
}
