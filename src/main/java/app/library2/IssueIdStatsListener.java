/*
 * Sets issueId on the LibraryItem in the shared Holder and loads that issue's stored statistics by
 * the same id; nothing happens when no item is current.
 */
package app.library2;

import android.sax.EndTextElementListener;

import app.ui4.Holder;
import storage.MyLibraryStatsDbAdapter;

public final class IssueIdStatsListener implements EndTextElementListener {

    public final Holder holder;

    public IssueIdStatsListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        final Holder holder = this.holder;
        if (holder.value != null) {
            final LibraryItem item = ((LibraryItem)holder.value);
            item.issueId = body;
            // The stats are looked up by the raw element text, the same string just stored as the
            // id.
            item.stats = MyLibraryStatsDbAdapter.loadStats(body);
        }
    }
}
