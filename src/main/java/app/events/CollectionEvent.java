package app.events;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

/** Posted when the collections change; type tells what changed, collection which one if any. */
public final class CollectionEvent {
    public final int type;
    public final Collection collection;

    public CollectionEvent(int type) {
        this(type, null);
    }

    public CollectionEvent(int type, Collection collection) {
        this.type = type;
        this.collection = collection;
    }
}
