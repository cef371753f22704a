/*
 * Connects to a media browser service and mirrors its session into observable holders.
 * Construction sets defaults, builds ConnectionCallback together with its ControllerCallback, and
 * starts connecting. onConnected creates the controller and replays the current metadata and
 * state. ControllerCallback turns session changes into holder values and, while playing, runs a
 * one-second loop on the main looper that publishes the position. disconnect and session loss
 * unregister the callback and clear that loop.
 */
package app.auto.media

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData as AuthStepHandler

class PlaybackViewModel(context: Context, serviceComponent: ComponentName) {
    val isConnected = AuthStepHandler<Boolean>()
    val playbackState = AuthStepHandler<PlaybackStateCompat>()
    val metadata = AuthStepHandler<MediaMetadataCompat>()
    val playerError = AuthStepHandler<Boolean>()
    val ttsInstalled = AuthStepHandler<Boolean>()
    val languageInstallRequested = AuthStepHandler<Boolean>()
    val duration = AuthStepHandler<Int>()
    val position = AuthStepHandler<Int>()

    val browser: MediaBrowserCompat
    val connectionCallback: ConnectionCallback
    var controller: MediaControllerCompat? = null

    init {
        isConnected.value = false
        playbackState.value = PlaybackDefaults.EMPTY_STATE
        metadata.value = PlaybackDefaults.EMPTY_METADATA
        playerError.value = false
        // connectionCallback must be assigned before the browser is built, because it is passed
        // in. The browser must exist before onConnected reads its session token.
        connectionCallback = ConnectionCallback(context)
        browser = MediaBrowserCompat(context, serviceComponent, connectionCallback, null).apply {
            connect()
        }
    }

    fun disconnect() {
        browser.disconnect()
        controller?.transportControls?.stop()
        controller?.unregisterCallback(connectionCallback.controllerCallback)
        // Removes every pending updatePosition run, which ends the one-second loop.
        connectionCallback.controllerCallback.handler.removeCallbacksAndMessages(null)
    }

    /**
     * Does nothing while no controller exists. No result receiver is passed, so the session's
     * reply is not delivered back.
     */
    fun sendCommand(command: String, args: Bundle) {
        controller?.run {
            sendCommand(command, args, null)
        }
    }

    inner class ControllerCallback : MediaControllerCompat.Callback() {
        val handler = Handler(Looper.getMainLooper())
        var playbackState: PlaybackStateCompat? = null

        override fun onSessionEvent(event: String?, extras: Bundle?) {
            // postValue is used here, so these holders may be set from any thread; unrecognised
            // events are ignored.
            when (event) {
                "SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED" -> languageInstallRequested.postValue(true)
                "SESSION_PLAYER_UNKNOWN_ERROR" -> playerError.postValue(true)
                "SESSION_CHECK_TTS_INSTALLED" -> ttsInstalled.postValue(true)
            }
        }

        override fun onSessionReady() {
        }

        override fun onSessionDestroyed() {
            connectionCallback.onConnectionSuspended()
        }


        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            metadata?.let {
                // Duration is updated from any non-null metadata, even one that the line below
                // then replaces with the default; a missing duration key yields 0.
                duration.value = it.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).toInt()
            }
            // Metadata without a media id is replaced by EMPTY_METADATA, so observers never
            // receive null.
            this@PlaybackViewModel.metadata.value = metadata?.takeIf { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) != null }
                    ?: PlaybackDefaults.EMPTY_METADATA
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // The raw state is kept for updatePosition, which reads it on each tick to decide
            // whether to continue.
            playbackState = state
            state?.takeIf { it.state == PlaybackStateCompat.STATE_PLAYING }?.run { updatePosition() }
            this@PlaybackViewModel.playbackState.value = state ?: PlaybackDefaults.EMPTY_STATE
        }


        // Publishes the current position in seconds and re-schedules itself every second while playing
        fun updatePosition() {
            playbackState?.takeIf { it.state == PlaybackStateCompat.STATE_PLAYING }?.run {
                // Extrapolates from the last reported position in milliseconds. For example, a
                // position of 5000, 2500 ms since lastPositionUpdateTime and a speed of 1.0 give
                // 7500, which is published as 7.
                val currentPosition = (SystemClock.elapsedRealtime() - lastPositionUpdateTime) * playbackSpeed + position
                this@PlaybackViewModel.position.value = (currentPosition / 1000).toInt()
            }

            if (playbackState?.state == PlaybackStateCompat.STATE_PLAYING) {
                handler.postDelayed({ updatePosition() }, 1000L)
            } else if (playbackState?.state == PlaybackStateCompat.STATE_BUFFERING) {
                // While buffering, nothing is reposted, so the loop stops and the published
                // position resets to 0.
                this@PlaybackViewModel.position.value = 0
            }
        }
    }

    inner class ConnectionCallback(val context: Context) : MediaBrowserCompat.ConnectionCallback() {
        val controllerCallback = ControllerCallback()

        override fun onConnected() {
            controller = MediaControllerCompat(context, browser.sessionToken).apply {
                registerCallback(controllerCallback)
                // Replays the session's current metadata and state, so observers are up to date
                // without waiting for a change event.
                controllerCallback.onMetadataChanged(this.metadata)
                controllerCallback.onPlaybackStateChanged(this.playbackState)
            }
            isConnected.value = true
        }

        override fun onConnectionSuspended() {
            controller?.unregisterCallback(controllerCallback)
            // Without this, the loop would keep reposting, because the stored playback state can
            // still read as playing.
            controllerCallback.handler.removeCallbacksAndMessages(null)
            isConnected.value = false
        }

        override fun onConnectionFailed() {
            isConnected.value = false
        }
    }

}
