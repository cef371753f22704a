package app.events

/**
 * Event telling that the featured filters were dropped from the catalog cache, so featured lists reload.
 */
class FeaturedRefresh
