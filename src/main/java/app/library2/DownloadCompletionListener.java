/*
 * Handles the end of one file download for an IssueDownloadController task. If a required file
 * downloads but fails validation, the file is deleted and the same job is queued once more. A
 * valid or optional file instead sets the task's flag, refreshes overall progress, clears the job,
 * runs the task's onPrepare hook and posts a DownloadEvent. Once every task has finished and any
 * of them failed, the listener shows a bad-connection message and calls beginDownload.
 */
package app.library2;

import app.download.DownloadTask.CompletionListener;

import app.events.DownloadEvent;
import app.rx2.EventBus;
import app.di2.AppComponent2;

import com.evsanor.gazette.android.R;

import java.io.File;

public final class DownloadCompletionListener implements CompletionListener {
    public final IssueDownloadController.DownloadTask task;

    public DownloadCompletionListener(IssueDownloadController.DownloadTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onFinished(boolean succeeded, File file) {
        task.finished = true;
        task.succeeded = succeeded;
        // A TemporaryTask whose file does not exist is not validated and takes the success branch,
        // as do tasks whose required is false.
        if (succeeded) {
            // A required file that fails validation is deleted and its download retried once
            if (task.required && (!(task instanceof TemporaryTask) || file.exists()) && !task.owner.item.isFileValid(file)) {
                file.delete();
                task.downloadedBytes = 0;
                task.succeeded = false;
                if (!task.retried) {
                    task.retried = true;
                    app.download.DownloadTask downloadTask = task.job.get();
                    if (downloadTask != null) {
                        // finished goes back to false so the check at the end does not treat this
                        // task as done, and the return skips that check entirely.
                        task.finished = false;
                        task.owner.service.execute(downloadTask);
                        return;
                    }
                }
            } else {
                IssueDownloadController issueDownloadController = task.owner;
                issueDownloadController.item.updateFlags(task.flags, 0);
                task.owner.item.saveFlags();
                IssueDownloadController issueDownloadController2 = task.owner;
                int startJob = issueDownloadController2.startJob();
                // The item's progress listener hears each finished file, as OnDownloadFinished's
                // thumbnail: once the item is complete it posts the library change that makes My
                // library reload its items from the database, flags saved just above included.
                issueDownloadController2.item.setReadingProgress(startJob, true);
                // A null job lets a later DownloadTask.startJob build a fresh job for this task.
                task.job.set(null);
                task.onPrepare();
                try {
                    EventBus.instance.post(new DownloadEvent(task.owner.item, task.flags, null));
                } catch (Throwable e) {
                    timber.log.Timber.e(e);
                    AppComponent2.getInstance().errorListener.onError(e);
                }
            }
        }
        IssueDownloadController controller = task.owner;
        boolean completed2 = true;
        boolean succeeded3 = true;
        for (IssueDownloadController.DownloadTask item : controller.runJob()) {
            completed2 &= item.finished;
            succeeded3 &= item.succeeded;
        }
        // A failed download, or a retry that could not run because it was the second failure or
        // the job was already cleared, arrives here with succeeded false. Example: three tasks all
        // finished and one failed gives the error and a new beginDownload; if one is still
        // running, nothing happens yet.
        if (completed2 && !succeeded3) {
            app.download.DownloadTask.showErrorMessage(R.string.dlg_bad_connection);
            controller.item.beginDownload();
        }
    }
}
