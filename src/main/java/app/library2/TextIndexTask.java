/*
 * Download task for the item's small-pages directory, counted as done by flag 2048; it is
 * required, with priority 5 and weight 2.
 */
package app.library2;

import java.io.File;

public final class TextIndexTask extends IssueDownloadController.DownloadTask {
    public final IssueDownloadController owner;

    @Override
    public final File getFile() {
        return owner.item.getSmallPagesDir();
    }

    public TextIndexTask(IssueDownloadController owner) {
        owner.super(2048, true, 5, 2);
        this.owner = owner;
    }
}
