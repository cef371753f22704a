/*
 * Download task for the item's index file with flag 512; it is required, with priority 5 and
 * weight 3, and validation is skipped when its file is absent.
 */
package app.library2;

import java.io.File;

public final class TemporaryTask extends IssueDownloadController.DownloadTask {
    public final IssueDownloadController owner;

    @Override
    public final File getFile() {
        return owner.item.getIndexFile();
    }

    public TemporaryTask(IssueDownloadController owner) {
        owner.super(512, true, 5, 3);
        this.owner = owner;
    }
}
