/*
 * Parses element text as the QueuedIssue's integer state; non-numeric text throws
 * NumberFormatException and leaves the state unchanged.
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class StateListener implements EndTextElementListener {

    public final QueuedIssue article;

    public StateListener(QueuedIssue article) {
        this.article = article;
    }

    @Override
    public final void end(String body) {
        this.article.state = Integer.parseInt(body);
    }
}
