/*
 * SAX text callback that stores the ended element's text as the issueId of the controller's item,
 * replacing any earlier value.
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class TitleListener implements EndTextElementListener {
    public final IssueDownloadController holder;

    public TitleListener(IssueDownloadController issueDownloadController) {
        this.holder = issueDownloadController;
    }

    @Override
    public final void end(String str) {
        this.holder.item.issueId = str;
    }
}
