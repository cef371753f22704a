package app.social

/**
 * The social profile whose feed is shown: its id is sent as socialProfileId.
 */
class ContentFlags(@JvmField val id: String?, @JvmField val nickname: String?)
