package pages;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.download.ItemHolder;

/**
 * Event consumer of the download service: an item whose download was requested starts downloading.
 * kind is the caller's code for this handler (4).
 */
public final class PageInfo implements io.reactivex.functions.Consumer<Object> {
    public final Object target;
    public final int kind;

    public PageInfo(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object event) {
        DownloadService service = (DownloadService) target;
        ItemHolder holder = (ItemHolder) event;
        service.startDownloading(DownloadService.DownloadRequest.forBook(holder.getItem().libraryId), false);
    }
}
