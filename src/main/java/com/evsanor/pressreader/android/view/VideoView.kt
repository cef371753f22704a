/*
 * Builds the player's views in the constructor. The platform video view fills the frame, a bottom
 * panel holds the play button, and a centred float play button appears only for inline,
 * non-full-screen video. Both the float button and playStateListener call startPlayback.
 * setVideoUrl marks the view attached, attachTo stops playback and marks it detached, and
 * setBounds places the view by margins inside a CoordinatorLayout.
 */
package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.analytics4.CompositeAnalyticsTracker
import app.di2.AppComponent2
import app.listeners.RichMediaVideoData
import app.reader.VideoViewCompletionListener
import app.reader.VideoViewPlayPauseListener
import app.reader.VideoViewTouchListener
import app.ui2.ViewRunnable

/**
 * The native player of a page's video or audio overlay: the platform video view with a control
 * panel (play/pause) and, for inline video, a floating play button. Taps on a video show the
 * controls for three seconds; audio keeps them shown.
 */
@SuppressLint("ViewConstructor")
class VideoView(
    context: Context,
    forceFullScreen: Boolean,
    val isAudio: Boolean,
    listener: BaseVideoView.OnCancelListener,
    val richMediaData: RichMediaVideoData
) : BaseVideoView(context) {

    interface PlayStateListener {
        fun onStartRequested()
    }

    val analyticsTracker: CompositeAnalyticsTracker = AppComponent2.instance.analyticsTracker
    val mVideoView = android.widget.VideoView(context)
    val mControlPanel = LinearLayout(context)
    val mPlayButton = ImageView(context)
    val mFloatPlayButton = ImageView(context)
    val hideControlsRunnable: Runnable = ViewRunnable(this, 1)
    private val playStateListener = object : PlayStateListener {
        override fun onStartRequested() = startPlayback()
    }

    init {
        mForceFullScreen = forceFullScreen
        mOnCancelListener = listener
        addView(mVideoView, CoordinatorLayout.LayoutParams(MATCH, MATCH).apply { gravity = Gravity.CENTER })
        mPlayButton.setImageResource(android.R.drawable.ic_media_play)
        mControlPanel.addView(mPlayButton)
        mControlPanel.visibility = if (isAudio) View.VISIBLE else View.GONE
        addView(mControlPanel, CoordinatorLayout.LayoutParams(MATCH, WRAP).apply { gravity = Gravity.BOTTOM })
        mFloatPlayButton.setImageResource(android.R.drawable.ic_media_play)
        mFloatPlayButton.visibility = if (mForceFullScreen || isAudio) View.GONE else View.VISIBLE
        mFloatPlayButton.setOnClickListener { startPlayback() }
        addView(mFloatPlayButton, CoordinatorLayout.LayoutParams(WRAP, WRAP).apply { gravity = Gravity.CENTER })
        // The play button gets its listener only once the player is prepared, so taps before that
        // do nothing.
        mVideoView.setOnPreparedListener { player ->
            mPlayButton.setOnClickListener(VideoViewPlayPauseListener(player, this, playStateListener))
        }
        mVideoView.setOnCompletionListener(VideoViewCompletionListener(this))
        setOnTouchListener(VideoViewTouchListener(this))
    }

    fun startPlayback() {
        mVideoView.start()
        mPlayButton.setImageResource(android.R.drawable.ic_media_pause)
        mFloatPlayButton.visibility = View.GONE
    }

    override fun setVideoUrl(url: String) {
        attached = true
        // setVideoURI only hands the source to the platform view; playback waits for
        // startPlayback.
        mVideoView.setVideoURI(Uri.parse(url))
    }

    /**
     * Any full-screen state counts as playing, even while the platform view is paused.
     */
    override fun isPlaying(): Boolean = mForceFullScreen || mFullScreen || mVideoView.isPlaying

    /**
     * Like the web player's, this detaches: playback stops and the view counts as detached.
     */
    override fun attachTo(parent: ViewGroup) {
        mVideoView.stopPlayback()
        // Drops any hide-controls task still queued on the panel.
        mControlPanel.removeCallbacks(hideControlsRunnable)
        attached = false
    }

    override fun setBounds(bounds: RectF) {
        // The size is the bounds' width and height truncated to whole pixels, and the margins put
        // the top-left corner at the bounds' origin. For example, bounds from 10.7,20.2 to
        // 110.7,80.9 give 100 by 60 at margins 10 and 20.
        layoutParams = CoordinatorLayout.LayoutParams(
            (bounds.right - bounds.left).toInt(), (bounds.bottom - bounds.top).toInt()
        ).apply {
            leftMargin = bounds.left.toInt()
            topMargin = bounds.top.toInt()
        }
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
