/*
 * Download task for the item's PDF file with flag 128; it is not required, so it is not validated,
 * and has priority 1 and weight 60. After success it deletes the item's range PDFs and, unless the
 * item is queued for update, claims activationJob to queue one ThumbnailRenderTask.
 */
package app.library2;

import com.evsanor.pressreader.android.core.TaskExecutor;

import java.io.File;

public final class ScreenshotTask extends IssueDownloadController.DownloadTask {
    public final IssueDownloadController owner;

    @Override
    public final void onPrepare() {
        owner.item.deleteRangePdfs();
        if (!owner.item.isQueuedForUpdate() && owner.activationJob.get() == null) {
            ThumbnailRenderTask task = new ThumbnailRenderTask(owner);
            if (owner.activationJob.compareAndSet(null, task)) {
                TaskExecutor.instance.execute(task);
            }
        }
    }

    @Override
    public final File getFile() {
        return owner.item.getPdfFile();
    }

    public ScreenshotTask(IssueDownloadController owner) {
        owner.super(128, false, 1, 60);
        this.owner = owner;
    }
}
