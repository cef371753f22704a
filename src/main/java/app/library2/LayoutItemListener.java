/*
 * SAX text callback that appends each ended element's text to the item list of the controller's
 * layoutTask, in the order the parser reports the elements.
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class LayoutItemListener implements EndTextElementListener {
    public final IssueDownloadController holder;

    public LayoutItemListener(IssueDownloadController issueDownloadController) {
        this.holder = issueDownloadController;
    }

    @Override
    public final void end(String str) {
        this.holder.layoutTask.items.add(str);
    }
}
