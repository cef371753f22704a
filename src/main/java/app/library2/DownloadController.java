package app.library2;

/**
 * How a library item's download is started and stopped: through the download service by default,
 * or by the auto-delivery worker while it syncs.
 */
public abstract class DownloadController {

    public DownloadController(LibraryItem item) {
    }

    public abstract void onStartDownload();

    public abstract void onStopDownload();
}
