/*
 * When a download completes, clears the controller's whiteMastheadJob on success; on failure it
 * hands that job back to the controller's service for another run if it exists and is not
 * cancelled.
 */
package app.library2;

import app.download.DownloadTask;
import com.evsanor.pressreader.android.core.TaskExecutor;

import java.io.File;

public final class OnDownloadStateChanged implements DownloadTask.CompletionListener {

    public final IssueDownloadController owner;

    public OnDownloadStateChanged(IssueDownloadController owner) {
        this.owner = owner;
    }


    @Override
    public final void onFinished(boolean success, File fileName) {
        final IssueDownloadController owner = this.owner;

        if (success) {
            owner.whiteMastheadJob.set(null);
        } else {
            // The job is only read here, not cleared, so each failure can submit it again.
            final TaskExecutor.Task task = owner.whiteMastheadJob.get();
            if (task != null && !task.isCancelled()) {
                owner.service.execute(task);
            }
        }
    }
}
