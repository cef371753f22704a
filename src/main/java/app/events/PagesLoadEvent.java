package app.events;

/** Posted when an issue's pages have been loaded. */
public final class PagesLoadEvent {
}
