package events;

/** Posted when a bookmark has changed. */
public final class BookmarkChangedEvent {
}
