/*
 * Stores element text as the QueuedIssue's baseTitle with all whitespace removed, so "My Title"
 * becomes "MyTitle".
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class QueuedBaseTitleListener implements EndTextElementListener {

    public final QueuedIssue article;

    public QueuedBaseTitleListener(QueuedIssue article) {
        this.article = article;
    }

    @Override
    public final void end(String body) {
        this.article.baseTitle = body.replaceAll("\\s", "");
    }
}
