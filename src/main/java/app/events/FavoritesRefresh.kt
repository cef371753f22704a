package app.events

/**
 * Event telling that the favorites filters were dropped from the catalog cache, so lists showing favorites reload.
 */
class FavoritesRefresh
