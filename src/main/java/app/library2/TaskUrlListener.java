package app.library2;

import android.sax.EndTextElementListener;

/** Adds each URL of an activation response's list to the download task that fetches that file. */
public final class TaskUrlListener implements EndTextElementListener {
    public final IssueDownloadController.DownloadTask task;

    public TaskUrlListener(IssueDownloadController.DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void end(String url) {
        task.listeners.add(url);
    }
}
