/*
 * SAX text callback that appends each ended element's text to the controller's thumbnailTask item
 * list, in the order the parser reports the elements.
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class ThumbnailItemListener implements EndTextElementListener {
    public final IssueDownloadController holder;

    public ThumbnailItemListener(IssueDownloadController issueDownloadController) {
        this.holder = issueDownloadController;
    }

    @Override
    public final void end(String str) {
        this.holder.thumbnailTask.items.add(str);
    }
}
