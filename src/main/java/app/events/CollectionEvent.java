package app.events;

/** Posted when the collections change; type tells what changed. */
public final class CollectionEvent {
    public final int type;

    public CollectionEvent(int type) {
        this.type = type;
    }
}
