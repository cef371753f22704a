/*
 * SAX text callback that appends each ended element's text to the item list of the controller's
 * expungeTask, in the order the parser reports the elements.
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class ExpungeItemListener implements EndTextElementListener {
    public final IssueDownloadController holder;

    public ExpungeItemListener(IssueDownloadController issueDownloadController) {
        this.holder = issueDownloadController;
    }

    @Override
    public final void end(String str) {
        this.holder.expungeTask.items.add(str);
    }
}
