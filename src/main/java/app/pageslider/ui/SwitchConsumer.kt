/*
 * Delivers an Rx emission to one of two targets chosen by type. Type 0 hands a page cache entry to
 * a page slider view. Any other type treats the target as the media service and the item as a
 * playback event. Each type must come with a target and item of the matching classes, because a
 * mismatch makes the cast throw a ClassCastException.
 */
package app.pageslider.ui

import android.os.Handler
import app.playback.PlaybackDirection.EndOfIssueEvent
import app.playback.PlaybackEvent
import app.auto.media.AutoMediaService
import app.playback.MediaPlayerEngine
import app.playback.TtsEngine
import com.evsanor.pressreader.android.pageslider.PageSliderController.PageCacheEntry
import com.evsanor.pressreader.android.pageslider.PageSliderPageView
import io.reactivex.functions.Consumer

class SwitchConsumer(
    val target: Any,
    val type: Int
) : Consumer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(item: Any?) {
        when (type) {
            0 -> {
                PageSliderPageView.applyImage(target as PageSliderPageView, item as PageCacheEntry)
            }
            else -> {
                (target as AutoMediaService).apply {
                    item as PlaybackEvent

                    // End-of-issue events are ignored entirely, including the position update.
                    if (item.direction != EndOfIssueEvent) {
                        val presenter = articlePresenter
                        // The engine is switched only while an article presenter exists and is not
                        // loading. A running TTS engine is paused and replaced by a media player
                        // engine, and playback is then refreshed.
                        if (presenter != null && !presenter.isLoading()) {
                            // check the playback control
                            if (playbackController is TtsEngine) {
                                playbackController?.pause()
                                playbackController = MediaPlayerEngine(Handler(PlaybackHandlerCallback()))
                                updatePlayback(false)
                            }
                        }
                        // The position is updated for every event that is not end-of-issue,
                        // whether or not the engine was switched.
                        onPositionChanged(item.position)
                    }
                }
            }
        }
    }
}
