/*
 * Completion handler for an issue download. On success it fetches advertisements when the item has
 * any, merges flag bit 4, saves the flags, reports final reading progress and clears the pending
 * widget job. On failure it re-runs that job, unless the job is missing or cancelled.
 */
package app.library2;

import app.download.DownloadTask;
import com.evsanor.pressreader.android.core.TaskExecutor;
import logging.Logger;

import java.io.File;

public final class OnDownloadFinished implements DownloadTask.CompletionListener {

    public final IssueDownloadController owner;

    public OnDownloadFinished(IssueDownloadController owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished(boolean success, File fileName) {
        final IssueDownloadController owner = this.owner;

        if (success) {
            if (owner.item.advertisement != null) {
                try {
                    // An advertisement failure is only logged, so the flag update and the progress
                    // report still run.
                    owner.item.downloadAdvertisements();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            // Bit 4 is merged into the item's flags in one step: a bit another download sets meanwhile stays.
            owner.item.updateFlags(4, 0);
            owner.item.saveFlags();
            owner.item.setReadingProgress(owner.startJob(), true);
            // Clearing the job means a later failure callback finds nothing to resubmit.
            owner.pendingWidgetJob.set(null);

        } else {

            final TaskExecutor.Task task = owner.pendingWidgetJob.get();
            if (task != null && !task.isCancelled()) {
                owner.service.execute(task);
            }
        }
    }
}
