package app.library.actions;

import app.library2.LibraryItem;

/** Starts an issue's download once the wifi check lets it run. */
public final class DownloadRunnable implements Runnable {
    private final LibraryItem item;
    private final int kind;

    public DownloadRunnable(LibraryItem item, int kind) {
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void run() {
        item.beginDownload();
    }
}
