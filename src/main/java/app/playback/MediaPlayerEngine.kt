/*
 * Plays an article's audio URL with an Android MediaPlayer and reports to the caller through
 * numbered messages on the given Handler. open() builds and wires the player once, init() loads
 * and prepares a URL, and onPrepared() starts playback, applies the saved rate and sends 105.
 * Articles not in full mode whose audio runs past 15000 ms report 15000 as their duration, and
 * LimitTimer ends them there through onCompletion.
 */
package app.playback

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.os.PowerManager
import app.issue.Article
import app.callback.Callback as PlaybackCallback
import logging.Logger
import app.di2.AppComponent2 as AppComponent

class MediaPlayerEngine(val handler: Handler)
    : PlaybackController,
      MediaPlayer.OnCompletionListener,
      MediaPlayer.OnPreparedListener,
      MediaPlayer.OnBufferingUpdateListener {

    /**
     * Null before open() and after pause(); calls made then do nothing through the ?. operator.
     */
    var player: MediaPlayer? = null
    var callback: PlaybackCallback? = null
    var article: Article? = null

    var speed = 100

    override fun getDuration(): Long {
        // For example, 240000 ms of audio in a limited article is reported as 15000.
        return if (isTimeLimited()) {
            15000
        } else {
            try {
                player?.duration?.toLong() ?: 0L
            } catch (e: Throwable) {
                Logger.d(e)
                0L
            }
        }
    }

    override fun getPosition(): Long {
        return try {
            player?.currentPosition?.toLong() ?: 0L
        } catch (e: Throwable) {
            Logger.d(e)
            0L
        }
    }

    override fun getVolume() = speed

    val limitTimer = LimitTimer()
    /**
     * Ticks every 500 ms for 16 s. onFinish is empty, so if the position has not reached 15000 by
     * then, playback is not stopped.
     */
    inner class LimitTimer : CountDownTimer(16000, 500) {
        override fun onFinish() {}
        override fun onTick(millisUntilFinished: Long) {
            if (getPosition() >= 15000) {
                cancel()
                player?.stop()
                // Calls onCompletion directly, so the limit ends through the same message path as
                // a natural end.
                player?.let { onCompletion(it) }
            }
        }
    }

    // Articles not in full mode play for at most 15 seconds
    fun isTimeLimited() = article?.article5?.isFullMode() == false && (player?.duration ?: 0) > 15000

    override fun init(baseContext: Context, article: Article) {
        this.article = article
        // setDataSource() needs the idle state that reset() gives, and onPrepared() runs once
        // prepareAsync() finishes.
        player?.reset()
        player?.setDataSource(baseContext, Uri.parse(article.audioUrl))
        player?.prepareAsync()
    }

    override fun isMuted() = try {
        player?.isPlaying ?: false
    } catch (e: Throwable) {
        Logger.d(e)
        false
    }

    override fun onCompletion(mp: MediaPlayer) {
        // 107 comes from PlayerErrorListener; while it is still queued, this completion sends no
        // 102.
        if (!handler.hasMessages(107)) {
            handler.sendMessage(Message.obtain(null, 102))
        }
    }

    override fun onPrepared(mp: MediaPlayer) {
        start()
        setVolume(AppComponent.getInstance().getTokenProvider().getPlaybackRate())
        handler.sendMessage(Message.obtain(null, 105))
    }

    override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {}

    override fun open(context: Context, language: String, skipLanguageCheck: Boolean) {

        // A second call keeps the existing player and its listeners.
        if (player != null) return

        player = MediaPlayer().apply {
            setAudioStreamType(AudioManager.STREAM_MUSIC)
        }

        player?.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK)
        player?.setOnErrorListener(PlayerErrorListener(this))
        player?.setOnCompletionListener(this)
        player?.setOnPreparedListener(this)
        player?.setOnBufferingUpdateListener(this)
    }

    /**
     * This releases the player and clears the reference, so a later open() creates a new one.
     */
    override fun pause() {
        // The timer is stopped first, since the countdown would otherwise keep ticking after the
        // player is gone.
        limitTimer.cancel()
        try {
            player?.release()
        } catch (e: Throwable) {
            Logger.d(e)
        }
        player = null
    }

    override fun reset() {
        try {
            player?.reset()
        } catch (e: Throwable) {
            Logger.d(e)
        }
    }

    override fun resume() {
        limitTimer.cancel()
        try {
            player?.pause()
        } catch (e: Throwable) {
            Logger.d(e)
        }
    }

    override fun setPosition(mills: Long) {

        // A missing player, or a duration of zero or less, skips the seek.
        if ((player?.duration ?: 0) <= 0) return

        if (isTimeLimited()) {
            // Cancel then start restarts the full 16 s countdown from the seek.
            limitTimer.cancel()
            limitTimer.start()
        }

        try {
            player?.seekTo(mills.toInt())
        } catch (e: Throwable) {
            Logger.d(e)
        }
    }

    override fun setVolume(value: Int) {

        // The rate is stored even without a player; with one, 150 sets a speed of 1.5f. Only
        // IllegalStateException is caught.
        speed = value

        player?.let {
            try {
                it.playbackParams = PlaybackParams().setSpeed(value * 1f / 100)
            } catch (e: IllegalStateException) {
                Logger.d(e)
            }
        }
    }

    override fun start() {
        if (isTimeLimited()) {
            limitTimer.start()
        }

        try {
            player?.start()
        } catch (e: Throwable) {
            Logger.d(e)
        }
    }
}
