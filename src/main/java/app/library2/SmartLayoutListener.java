/*
 * Sets hasSmartLayout on the QueuedIssue; Boolean.parseBoolean accepts "true" in any case, and
 * anything else, including "1", gives false.
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class SmartLayoutListener implements EndTextElementListener {

    public final QueuedIssue article;

    public SmartLayoutListener(QueuedIssue article) {
        this.article = article;
    }

    @Override
    public final void end(String body) {
        this.article.hasSmartLayout = Boolean.parseBoolean(body);
    }
}
