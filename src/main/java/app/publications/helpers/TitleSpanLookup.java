/*
 * Span lookup for the search suggestions grid. It gives title rows two spans and every other row
 * one, based on the view type that the recycler's current adapter reports.
 */
package app.publications.helpers;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hub.SearchSuggestionsAdapter;

import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;

public final class TitleSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final SearchSuggestionsView suggestionsView;

    public TitleSpanLookup(SearchSuggestionsView searchSuggestionsView) {
        this.suggestionsView = searchSuggestionsView;
    }

    /** Title rows span two columns, all other rows one. */
    @Override
    public final int getSpanSize(int position) {
        // The adapter is fetched on every call, so a swapped adapter is picked up; without one,
        // every position gets 1.
        RecyclerView.Adapter adapter = this.suggestionsView.getItemsRecycler().getAdapter();
        return (adapter != null && adapter.getItemViewType(position) == SearchSuggestionsAdapter.ItemType.Title.ordinal()) ? 2 : 1;
    }
}
