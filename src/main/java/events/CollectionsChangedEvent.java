package events;

/** Posted when the list of collections has changed. */
public final class CollectionsChangedEvent {
}
