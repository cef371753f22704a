/*
 * SAX text callback that parses the element text as a decimal int into the controller item's
 * state; non-numeric text throws NumberFormatException.
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class PageCountListener implements EndTextElementListener {
    public final IssueDownloadController holder;

    public PageCountListener(IssueDownloadController issueDownloadController) {
        this.holder = issueDownloadController;
    }

    @Override
    public final void end(String str) {
        this.holder.item.state = Integer.parseInt(str);
    }
}
