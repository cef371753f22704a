/*
 * Receives download progress, stores the byte counts on the controller's task state, then pushes
 * the controller's reading progress to its item as a non-final update.
 */
package app.library2;

import app.download.DownloadTask;

public final class DownloadProgressListener implements DownloadTask.ProgressListener {

    public final IssueDownloadController.DownloadTask state;

    @Override
    public final void onProgress(long downloaded, long total) {
        this.state.downloadedBytes = downloaded;
        this.state.totalBytes = total;
        IssueDownloadController downloader = this.state.owner;

        // OnDownloadFinished makes the same call with true once the download succeeds.
        downloader.item.setReadingProgress(downloader.startJob(), false);
    }

    public DownloadProgressListener(IssueDownloadController.DownloadTask state) {
        this.state = state;
    }
}
