/*
 * Writes element text unchanged into the localPath of the item owned by the download controller,
 * replacing any earlier path.
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class ItemLocalPathListener implements EndTextElementListener {

    public final IssueDownloadController owner;

    public ItemLocalPathListener(IssueDownloadController owner) {
        this.owner = owner;
    }

    @Override
    public final void end(String body) {
        final IssueDownloadController owner = this.owner;
        owner.item.localPath = body;
    }
}
