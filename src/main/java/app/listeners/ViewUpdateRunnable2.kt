package app.listeners

import app.bookmarks.RalraRoTextViewFragment
import com.evsanor.pressreader.android.NewspaperView

/*
Similar to ViewRefreshRunnable
 */
class ViewUpdateRunnable2(
    val target: Any,
    val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // NewspaperView runnable
                val newspaperView = target as NewspaperView
                // Focus is skipped while the view is finishing, before resume work is ready, or
                // when controls cannot be hidden.
                if (!newspaperView.isFinishing && newspaperView.resumeDisposables.size() > 0 && newspaperView.canHideControls()) {
                    newspaperView.hideControls()
                }
            }
            else -> {
                // RalraRoTextViewFragment runnable
                val kb = target as RalraRoTextViewFragment
                kb.refreshContent(true)
            }
        }
    }
}
