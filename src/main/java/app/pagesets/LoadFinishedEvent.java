package app.pagesets;

/** Posted when a collection update has finished. */
public final class LoadFinishedEvent {
}
