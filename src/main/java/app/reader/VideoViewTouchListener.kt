/*
 * For video, each finger-down toggles the control panel.
 */
package app.reader

import android.view.MotionEvent
import android.view.View
import com.evsanor.pressreader.android.view.VideoView

internal class VideoViewTouchListener(private val videoView: VideoView) : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        with(videoView) {
            if (!isAudio) {
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    if (mControlPanel.visibility == View.GONE) {
                        mControlPanel.visibility = View.VISIBLE
                        // Showing the panel schedules hideControlsRunnable to run after 3000 ms,
                        // and hiding it cancels that runnable.
                        mControlPanel.postDelayed(hideControlsRunnable, 3000)
                    } else {
                        mControlPanel.visibility = View.GONE
                        mControlPanel.removeCallbacks(hideControlsRunnable)
                    }
                }
            }
            // The touch is consumed only in full screen; audio touches never toggle the panel but
            // still return this flag.
            return mFullScreen
        }
    }
}
