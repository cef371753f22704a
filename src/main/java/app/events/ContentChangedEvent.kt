package app.events

/**
 * Event telling that the featured content changed (the hotspot's sponsor changed), so lists
 * showing it reload.
 */
class ContentChangedEvent
