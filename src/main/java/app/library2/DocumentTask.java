/*
 * Download task for the item's layout file, counted as done by item flag 8; it is required and has
 * priority 10 and progress weight 1. After a successful download it passes 0x400 to updateFlags,
 * saves the flags and queues SaveStateTask to index the issue for search.
 */
package app.library2;

import com.evsanor.pressreader.android.core.TaskExecutor;

import java.io.File;

public final class DocumentTask extends IssueDownloadController.DownloadTask {
    public final IssueDownloadController owner;

    @Override
    public final void onPrepare() {
        owner.item.updateFlags(0x400, 0);
        owner.item.saveFlags();
        TaskExecutor.instance.execute(new SaveStateTask(owner));
    }

    @Override
    public final File getFile() {
        return owner.item.getLayoutFile();
    }

    public DocumentTask(IssueDownloadController owner) {
        owner.super(8, true, 10, 1);
        this.owner = owner;
    }
}
