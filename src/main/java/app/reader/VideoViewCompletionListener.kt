/*
 * When playback completes, logs a "complete" page event, typed audio or video from isAudio, with
 * the issue date, slug and page number from the view's rich media data.
 */
package app.reader

import android.media.MediaPlayer
import app.article5.AdItem
import com.evsanor.pressreader.android.view.VideoView

internal class VideoViewCompletionListener(private val videoView: VideoView) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        with(videoView) {
            analyticsTracker.logPageEvent(
                if (isAudio) AdItem.MediaType.audio else AdItem.MediaType.video,
                "complete",
                richMediaData.issueDate,
                richMediaData.issueSlug,
                richMediaData.pageNumber
            )
        }
    }
}
