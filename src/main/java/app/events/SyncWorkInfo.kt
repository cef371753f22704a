package app.events

/**
 * Event asking for a sync run; the bus subscriber set up at start schedules it.
 */
class SyncWorkInfo
