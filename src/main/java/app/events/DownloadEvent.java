package app.events;

import app.library2.LibraryItem;
import app.rx2.EventBus;
import io.reactivex.Flowable;

/**
 * Posted on the event bus when a file of a library item has downloaded: type is the item flag of
 * that file, or -1 once the issue is ready.
 */
public final class DownloadEvent {
    public final LibraryItem item;
    public final int type;
    public final Object payload;

    public DownloadEvent(LibraryItem item, int type, Object payload) {
        this.item = item;
        this.type = type;
        this.payload = payload;
    }

    public static Flowable<DownloadEvent> observe() {
        return EventBus.instance.ofType(DownloadEvent.class);
    }
}
