package app.listeners

import com.evsanor.pressreader.android.ReaderActivity
import com.evsanor.pressreader.android.databinding.ReaderBinding

/**
 * Advances to the next page and schedules the next ready check while pages remain.
 */
class AutoAdvanceRunnable(val activity: ReaderActivity) : Runnable {
    override fun run() {
        val activity = activity
        activity.scrollToPage(1)
        // The index is read after scrolling, so it is one past the newly shown page.
        val nextIndex = (activity.binding as ReaderBinding).pager.currentItem + 1
        // Polling stops once the next index reaches pageCount. For example, with 5 pages it
        // stops once nextIndex is 5.
        if (nextIndex < activity.pageCount) {
            activity.handler.removeCallbacks(activity.checkReadyRunnable)
            activity.handler.postDelayed(activity.checkReadyRunnable, 950L)
        } else {
            activity.handler.removeCallbacks(activity.checkReadyRunnable)
        }
    }
}
