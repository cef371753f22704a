package app.events

/**
 * Event telling that the featured titles changed, so cached featured lists are stale.
 */
class FeaturedChanged
