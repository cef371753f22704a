/*
 * Completion handler that clears the controller's colorMastheadJob on success, or on failure
 * resubmits that job to the controller's service if it exists and is not cancelled.
 */
package app.library2;

import app.download.DownloadTask;
import com.evsanor.pressreader.android.core.TaskExecutor;

import java.io.File;

public final class OnSmartLayoutDownloadFinished implements DownloadTask.CompletionListener {

    public final IssueDownloadController owner;

    public OnSmartLayoutDownloadFinished(IssueDownloadController owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished(boolean success, File fileName) {
        final IssueDownloadController owner = this.owner;
        if (success) {
            owner.colorMastheadJob.set(null);
        } else {
            // The job stays stored after a failure, so a second failure can submit it again.
            final TaskExecutor.Task task = owner.colorMastheadJob.get();
            if (task != null && !task.isCancelled()) {
                owner.service.execute(task);
            }
        }

    }
}
