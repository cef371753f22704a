/*
 * Stops the owning item's download when the activation response's status text is ActivationFailed
 * or ServerError; any other status leaves it running.
 */
package app.library2;

import android.sax.EndTextElementListener;

public final class ActivationStatusListener implements EndTextElementListener {
    public final IssueDownloadController owner;

    public ActivationStatusListener(IssueDownloadController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void end(String text) {
        if ("ActivationFailed".equals(text) || "ServerError".equals(text)) {
            owner.item.stopDownload();
        }
    }
}
