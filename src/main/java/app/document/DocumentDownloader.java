package app.document;

import com.evsanor.pressreader.android.core.TaskExecutor;

import app.library2.IssueDownloadController;

/**
 * The downloader of a library document. A document is read online (its layout is built from the
 * catalog data), so only its thumbnail is fetched to the device.
 */
public final class DocumentDownloader extends IssueDownloadController {

    public DocumentDownloader(LibraryDocumentItem item, TaskExecutor service) {
        super(item, service);
    }

    @Override
    public void start() {
        startWidgetJob();
    }
}
