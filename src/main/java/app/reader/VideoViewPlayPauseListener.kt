/*
 * Toggles playback on tap. While playing, it shows the play icon, pauses and may show the floating
 * play button; otherwise it asks the listener to start playback. Either way it logs a
 * "pauseReStart" event.
 */
package app.reader

import android.media.MediaPlayer
import android.view.View
import app.article5.AdItem
import com.evsanor.pressreader.android.view.VideoView

internal class VideoViewPlayPauseListener(
    private val mediaPlayer: MediaPlayer,
    private val videoView: VideoView,
    private val listener: VideoView.PlayStateListener
) : View.OnClickListener {
    override fun onClick(v: View) {
        with(videoView) {
            if (mediaPlayer.isPlaying) {
                mPlayButton.setImageResource(android.R.drawable.ic_media_play)
                mVideoView.pause()
                // The floating button appears only for video that is in neither forced nor regular
                // full screen.
                if (!mForceFullScreen && !mFullScreen && !isAudio) {
                    mFloatPlayButton.visibility = View.VISIBLE
                }
            } else {
                // This handler does not start playback itself; it only asks the listener to.
                listener.onStartRequested()
            }

            analyticsTracker.logPageEvent(
                if (isAudio) AdItem.MediaType.audio else AdItem.MediaType.video,
                "pauseReStart",
                richMediaData.issueDate,
                richMediaData.issueSlug,
                richMediaData.pageNumber
            )
        }
    }
}
