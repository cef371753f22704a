/*
 * Events a radio player sends to observers: playing and buffering flags, a playback rate, a
 * duration value, timeline enabling (true by default) and an article change.
 */
package app.radio

import app.playback.PlaybackEvent

sealed interface PlayerEvent {
    data class PlaybackState(val isPlaying: Boolean) : PlayerEvent
    data class Buffering(val isBuffering: Boolean) : PlayerEvent
    data class PlaybackRateChanged(val value: Int) : PlayerEvent
    data class Duration(val value: Int) : PlayerEvent
    data class TimelineState(val isEnabled: Boolean = true) : PlayerEvent
    data class ArticleChanged(val event: PlaybackEvent) : PlayerEvent
}
