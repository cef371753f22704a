/*
 * When a books row comes into view, asks the adapter's listener to load more by passing the
 * header's continuation token, but only if the header reports that more items remain.
 */
package app.hub;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.BooksRowView;

public final class BooksLoadMoreListener implements BooksRowView.BooksRowListener {
    public final HubItemView<?> headerView;
    public final PublicationsAdapter2 host;

    public BooksLoadMoreListener(HubItemView<?> headerView, PublicationsAdapter2 host) {
        this.headerView = headerView;
        this.host = host;
    }

    @Override
    public void onRowShown() {
        if (((HubItemView.Books) this.headerView).getHasToLoadMore()) {
            PublicationsAdapter2.Listener it = this.host.getListener();
            // With no listener set, the load request is dropped.
            if (it != null) {
                it.onFilterChanged(((HubItemView.Books) this.headerView).getContinuationToken());
            }
        }
    }
}
