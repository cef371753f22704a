package events

/**
 * Posted on the event bus when the library starts loading again.
 */
class RefreshEvent
