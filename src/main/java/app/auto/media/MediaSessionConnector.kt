package app.auto.media

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.analytics4.CompositeAnalyticsTracker
import app.articles.IssueNavigator
import app.issue.Article
import app.issue.RadioPreconditions
import app.playback.MediaPlayerEngine
import io.reactivex.android.schedulers.AndroidSchedulers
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

    /** Plays each article's audio; its handler hears the end of an article (102) and the start of one (105). */
    private val engine = MediaPlayerEngine(Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 102) provider?.playNext() else if (msg.what == 105) setState(PlaybackStateCompat.STATE_PLAYING)
        true
    })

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
        load(extras.getString("issue_cid") ?: return, extras.getString("issue_date"), null)
    }

    /** A car plays an article it browsed to, by its id "cid|yyyyMMdd|articleId". */
    override fun onPlayFromMediaId(mediaId: String, extras: Bundle?) {
        val (cid, date, article) = mediaId.split('|')
        load(cid, date, RadioPreconditions(article, 0))
    }

    private fun load(cid: String, issueDate: String?, target: RadioPreconditions?) {
        val date = issueDate?.let { runCatching { browseTree.issueDateFormat.parse(it) }.getOrNull() }
        val service = browseTree.serviceManager.getDefault()
        val item = date?.let { browseTree.myLibraryCatalog.findByIdAndDate(cid, it) }
        provider?.release()
        // The navigator loads the issue itself, from the library item when there is one; once loaded,
        // its current article plays, then each article it moves to.
        provider = IssueNavigator(item, service, radioRepository, null, cid, date, target).also { navigator ->
            navigator.disposables.add(navigator.playbackEvents.observeOn(AndroidSchedulers.mainThread()).subscribe { play(it.article) })
            navigator.disposables.add(navigator.navigationSubject.observeOn(AndroidSchedulers.mainThread()).subscribe({ navigator.refresh() }, { onStop() }))
        }
        onPlay()
    }

    private fun play(article: Article) {
        engine.open(context, "", false)
        engine.init(context, article)
        mediaSession.setMetadata(MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, article.articleId)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, article.title).build())
        setState(PlaybackStateCompat.STATE_BUFFERING)
    }

    override fun onPlay() {
        val navigator = provider ?: return
        if (!receiverRegistered) {
            context.registerReceiver(playbackStateReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
            receiverRegistered = true
        }
        navigator.resume()
        engine.start()
        setState(PlaybackStateCompat.STATE_PLAYING)
        startForeground(showNotification())
    }

    override fun onPause() = pause()

    override fun onStop() {
        provider?.stop()
        engine.pause()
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
        // The engine's names are swapped: resume() pauses the player.
        engine.resume()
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
