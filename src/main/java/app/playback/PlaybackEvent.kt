package app.playback

import app.issue.Article

/** The article the radio moves to, and the direction it moved in. */
data class PlaybackEvent(@JvmField val article: Article, @JvmField val direction: PlaybackDirection)
