/*
 * Sends a synthetic tap to the parent view at the center of the video's layout rectangle: a down
 * event and an up event are dispatched directly and then recycled.
 */
package app.reader

import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import com.evsanor.pressreader.android.view.VideoWebView

/** Dispatches a synthetic tap at the centre of the video area to the parent view. */
class SimulateTapRunnable(val webView: VideoWebView, val parent: ViewGroup) : Runnable {
    override fun run() {
        val startTime: Long = SystemClock.uptimeMillis()
        val endTime = startTime + 100L
        // The point is the margin plus half the size, using integer division: leftMargin 40 and
        // width 601 give x 340. Both events use the same point.
        val downEvent = MotionEvent.obtain(
            startTime,
            endTime,
            MotionEvent.ACTION_DOWN,
            (webView.mViewParams.leftMargin + webView.mViewParams.width / 2).toFloat(),
            (webView.mViewParams.topMargin + webView.mViewParams.height / 2).toFloat(),
            0
        )

        val upEvent = MotionEvent.obtain(
            endTime + 1,
            startTime + 100L * 3,
            MotionEvent.ACTION_UP,
            (webView.mViewParams.leftMargin + webView.mViewParams.width / 2).toFloat(),
            (webView.mViewParams.topMargin + webView.mViewParams.height / 2).toFloat(),
            0
        )
        parent.dispatchTouchEvent(downEvent)
        parent.dispatchTouchEvent(upEvent)
        // Recycling returns the events to the pool, so neither may be used after this.
        downEvent.recycle()
        upEvent.recycle()
    }

}
