/*
 * SAX text callback that appends each ended element's text to the controller's screenshotTask item
 * list, in the order the parser reports the elements.
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class ScreenshotItemListener implements EndTextElementListener {
    public final IssueDownloadController holder;

    public ScreenshotItemListener(IssueDownloadController issueDownloadController) {
        this.holder = issueDownloadController;
    }

    @Override
    public final void end(String str) {
        this.holder.screenshotTask.items.add(str);
    }
}
