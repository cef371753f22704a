/*
 * Opens the issue shown in a thumbnail row: on click it looks up the row's current adapter
 * position, reads that Issue from the adapter's items, copies its newspaper id and issue date into
 * a new NewspaperInfo and hands it to the outer view's article listener.
 */
package app.reading.widgets;

import android.view.View;

import app.thumbnail.ui.ThumbnailViewHolder;

import com.evsanor.pressreader.android.core.catalog.Issue;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView;

import app.reading.listeners.ArticleListener;

public final class NewspaperClickListener implements View.OnClickListener {
    public final NewspaperListView.ArticleAdapter adapter;
    public final ThumbnailViewHolder holder;

    public NewspaperClickListener(NewspaperListView.ArticleAdapter adapter, ThumbnailViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        NewspaperInfo info = new NewspaperInfo();
        // If the row is no longer bound, getAdapterPosition returns -1 (NO_POSITION) and the
        // click is ignored.
        int position = holder.getAdapterPosition();
        if (position == -1) {
            return;
        }
        // The position is read at click time rather than bind time, so the Issue matches the row's
        // current place in the list.
        Issue issue = adapter.items.get(position);
        info.newspaperId = issue.newspaperId;
        info.issueDate = issue.issueDate;
        ArticleListener listener = adapter.outer.articleListener;
        // With no article listener set, the click does nothing.
        if (listener != null) {
            listener.openNewspaper(info);
        }
    }
}
