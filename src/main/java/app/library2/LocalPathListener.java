/*
 * Stores element text unchanged as the QueuedIssue's localPath, replacing any earlier value.
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class LocalPathListener implements EndTextElementListener {

    public final QueuedIssue article;

    public LocalPathListener(QueuedIssue article) {
        this.article = article;
    }

    @Override
    public final void end(String body) {
        this.article.localPath = body;
    }
}
