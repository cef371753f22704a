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
                // when controls cannot be shown.
                if (!newspaperView.isFinishing && newspaperView.resumeDisposables.isReady() && newspaperView.canShowControls()) {
                    newspaperView.focusRenderView()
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
