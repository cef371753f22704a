/*
 * Sets libraryAddable on the QueuedIssue; only the exact lowercase string "true" gives true, so
 * "True" or "1" give false.
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class LibraryAddableListener implements EndTextElementListener {

    public final QueuedIssue article;

    public LibraryAddableListener(QueuedIssue article) {
        this.article = article;
    }

    @Override
    public final void end(String body) {
        this.article.libraryAddable = "true".equals(body);
    }
}
