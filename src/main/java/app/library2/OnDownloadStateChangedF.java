/*
 * Ends the colour masthead download kept in the owner's colorMastheadJob: on success the job is
 * cleared, and on failure the same task is handed to the owner's service again.
 */
package app.library2;

import app.download.DownloadTask;
import com.evsanor.pressreader.android.core.TaskExecutor;

import java.io.File;

/** The colour masthead's counterpart of OnDownloadStateChanged: its task sits in colorMastheadJob. */
public final class OnDownloadStateChangedF implements DownloadTask.CompletionListener {

    public final IssueDownloadController owner;

    public OnDownloadStateChangedF(IssueDownloadController owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished(boolean success, File fileName) {
        if (success) {
            owner.colorMastheadJob.set(null);
        } else {
            final TaskExecutor.Task task = owner.colorMastheadJob.get();
            // A cleared or cancelled job is not run again.
            if (task != null && !task.isCancelled()) {
                owner.service.execute(task);
            }
        }
    }
}
