/*
 * Stores element text as the QueuedIssue's versionLabel with all whitespace removed, so "v 1 2"
 * becomes "v12".
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class VersionLabelListener implements EndTextElementListener {

    public final QueuedIssue article;

    public VersionLabelListener(QueuedIssue article) {
        this.article = article;
    }

    @Override
    public final void end(String body) {
        this.article.versionLabel = body.replaceAll("\\s", "");
    }
}
