/*
 * SAX text callback that maps the element text to the item's sequence: "true" in any letter case
 * gives 0, and any other text, including "false", gives 1.
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class SmartflowEnabledListener implements EndTextElementListener {

    public final IssueDownloadController holder;

    public SmartflowEnabledListener(IssueDownloadController issueDownloadController) {
        this.holder = issueDownloadController;
    }

    @Override
    public final void end(String str) {
        this.holder.item.sequence = !Boolean.parseBoolean(str) ? 1 : 0;
    }
}
