/*
 * Sets isSynced on the QueuedIssue; only the exact text "1" gives true, and any other text, even
 * "true", gives false.
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class QueuedSyncedListener implements EndTextElementListener {

    public final QueuedIssue article;

    public QueuedSyncedListener(QueuedIssue article) {
        this.article = article;
    }

    @Override
    public final void end(String body) {
        this.article.isSynced = "1".equals(body);
    }
}
