package app.playback

import app.issue.Article

/**
 * The article the radio player moves to and the move that led there; the player view picks its
 * page animation from [direction].
 */
data class PlaybackEvent(@JvmField val article: Article, @JvmField val direction: PlaybackDirection)
