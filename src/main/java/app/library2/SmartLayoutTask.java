/*
 * Download task for the item's zooms directory, counted as done by flag 32; it is required, with
 * priority 1 and weight 60.
 */
package app.library2;

import java.io.File;

public final class SmartLayoutTask extends IssueDownloadController.DownloadTask {
    public final IssueDownloadController owner;

    @Override
    public final File getFile() {
        return owner.item.getZoomsDir();
    }

    public SmartLayoutTask(IssueDownloadController owner) {
        owner.super(32, true, 1, 60);
        this.owner = owner;
    }
}
