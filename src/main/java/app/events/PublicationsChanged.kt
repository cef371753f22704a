package app.events

/**
 * Event telling the hub that the user's publication list changed, so it refreshes.
 */
class PublicationsChanged
