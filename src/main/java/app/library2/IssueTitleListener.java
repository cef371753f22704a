/*
 * Stores element text unchanged as the QueuedIssue's title; each call overwrites the previous
 * title.
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class IssueTitleListener implements EndTextElementListener {

    public final QueuedIssue article;

    public IssueTitleListener(QueuedIssue article) {
        this.article = article;
    }

    @Override
    public final void end(String body) {
        this.article.title = body;
    }
}
