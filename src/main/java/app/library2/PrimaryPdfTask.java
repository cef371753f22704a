/*
 * Download task for the item's pages file, counted as done by flag 16; it is required, with
 * priority 5 and weight 34.
 */
package app.library2;

import java.io.File;

public final class PrimaryPdfTask extends IssueDownloadController.DownloadTask {
    public final IssueDownloadController owner;

    @Override
    public final File getFile() {
        return owner.item.getPagesFile();
    }

    public PrimaryPdfTask(IssueDownloadController owner) {
        owner.super(16, true, 5, 34);
        this.owner = owner;
    }
}
