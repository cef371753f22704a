/*
 * Maps media session playback states onto PlayerEvents sent through the RadioViewModel, and also
 * updates its notification flag and reading map helper. NONE and BUFFERING check ModuleRegistry's
 * current entry first and throw when it is set. PLAYING makes the same check only after its events
 * and flag are sent. Any other state is ignored.
 */
package app.radio

import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.PlaybackStateCompat.STATE_BUFFERING
import android.support.v4.media.session.PlaybackStateCompat.STATE_NONE
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import glide.listener.ModuleRegistry

class PlaybackStateHandler(private val viewModel: RadioViewModel) : (PlaybackStateCompat) -> Unit {
    override fun invoke(playbackState: PlaybackStateCompat) {
        val state = playbackState.state

        when (state) {
            STATE_NONE -> {
                // throws if a current entry is set
                if (ModuleRegistry.instance.current() != null) {
                    throw NullPointerException()
                }
            }
            STATE_BUFFERING -> {
                if (ModuleRegistry.instance.current() != null) {
                    throw NullPointerException()
                }
                // This is reached only when no current entry is set.
                viewModel.sendProviderEvent(PlayerEvent.Buffering(true))
            }
            STATE_PAUSED -> {
                // Pausing clears both the playing and the buffering state before the reading map
                // helper is told.
                viewModel.sendProviderEvent(PlayerEvent.PlaybackState(false))
                viewModel.sendProviderEvent(PlayerEvent.Buffering(false))
                viewModel.setupNotificatinon = false
                viewModel.readingMapHelper.onPaused()
            }
            STATE_PLAYING -> {
                viewModel.sendProviderEvent(PlayerEvent.PlaybackState(true))
                viewModel.sendProviderEvent(PlayerEvent.Buffering(false))
                viewModel.setupNotificatinon = true
                // The events and flag are already sent when this throws, so onPlaying is skipped
                // but the playing state stays published.
                if (ModuleRegistry.instance.current() != null) {
                    throw NullPointerException()
                }
                viewModel.readingMapHelper.onPlaying()
            }
        }
    }
}
