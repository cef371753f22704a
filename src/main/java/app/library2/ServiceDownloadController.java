/*
 * Starts a library item's download through the app component's download controller by library id,
 * and stops it through the item itself.
 */
package app.library2;

import app.di2.AppComponent2;

/**
 * Hands the item's download to the download service.
 */
public final class ServiceDownloadController extends DownloadController {

    public final LibraryItem item;

    public ServiceDownloadController(LibraryItem item) {
        super(item);
        this.item = item;
    }

    @Override
    public void onStartDownload() {
        AppComponent2.getInstance().downloadController.start(item.libraryId);
    }

    @Override
    public void onStopDownload() {
        item.stopDownload();
    }
}
