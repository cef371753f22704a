package app.auto.media

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.ResultReceiver
import android.os.SystemClock
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.analytics4.CompositeAnalyticsTracker
import app.articles.IssueNavigator
import newspaper.radio.RadioRepository

/**
 * Connects the radio's media session to the issue it plays: the radio provider is loaded on
 * COMMAND_INIT_RADIO_PROVIDER (issue_cid, issue_date as yyyyMMdd), transport controls drive it, and
 * each state change is set on the session and shown in the notification.
 */
class MediaSessionConnector(
    val context: Context,
    val mediaSession: MediaSessionCompat,
    val radioRepository: RadioRepository,
    val browseTree: MediaBrowseTree,
    val analyticsTracker: CompositeAnalyticsTracker,
    val stopService: () -> Unit,
    val showNotification: () -> Notification?,
    val startForeground: (Notification?) -> Unit,
    val stopForeground: () -> Unit
) : MediaSessionCompat.Callback() {

    private var provider: IssueNavigator? = null
    private var receiverRegistered = false

    /** Pauses when the audio is about to come out of the speaker (headphones unplugged). */
    private val playbackStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) pause()
        }
    }

    init {
        mediaSession.setCallback(this)
        setState(PlaybackStateCompat.STATE_NONE)
    }

    override fun onCommand(command: String, extras: Bundle?, cb: ResultReceiver?) {
        if (command != "COMMAND_INIT_RADIO_PROVIDER" || extras == null) return
        val cid = extras.getString("issue_cid") ?: return
        val date = extras.getString("issue_date")?.let { runCatching { browseTree.issueDateFormat.parse(it) }.getOrNull() }
        val service = browseTree.serviceManager.getDefault()
        val item = date?.let { browseTree.myLibraryCatalog.findByIdAndDate(cid, it) }
        provider?.release()
        // The navigator loads the issue itself, from the library item when there is one.
        provider = IssueNavigator(item, service, radioRepository, null, cid, date, null)
        onPlay()
    }

    override fun onPlay() {
        val navigator = provider ?: return
        if (!receiverRegistered) {
            context.registerReceiver(playbackStateReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
            receiverRegistered = true
        }
        navigator.resume()
        setState(PlaybackStateCompat.STATE_PLAYING)
        startForeground(showNotification())
    }

    override fun onPause() = pause()

    override fun onStop() {
        provider?.stop()
        setState(PlaybackStateCompat.STATE_STOPPED)
        stopService()
    }

    override fun onSkipToNext() {
        provider?.loadNext()
    }

    override fun onSkipToPrevious() {
        provider?.previousArticle()
    }

    fun pause() {
        provider?.pause()
        setState(PlaybackStateCompat.STATE_PAUSED)
        showNotification()
        stopForeground()
    }

    fun unregisterPlaybackStateReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(playbackStateReceiver)
            receiverRegistered = false
        }
    }

    /** Drops the provider and the session callback; the connector is not used after this. */
    fun invalidate() {
        provider?.release()
        provider = null
        mediaSession.setCallback(null)
    }

    private fun setState(state: Int) {
        val actions = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_STOP or
            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f, SystemClock.elapsedRealtime())
                .build()
        )
    }
}
