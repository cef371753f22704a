/*
 * Copies element text verbatim, without trimming, into the QueuedIssue's issueId field, so a later
 * element overwrites an earlier one.
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class IssueIdListener implements EndTextElementListener {

    public final QueuedIssue article;

    public IssueIdListener(QueuedIssue article) {
        this.article = article;
    }

    @Override
    public final void end(String body) {
        this.article.issueId = body;
    }
}
