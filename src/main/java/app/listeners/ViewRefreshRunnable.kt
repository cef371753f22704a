package app.listeners

import app.bookmarks.RalraRoTextViewFragment
import com.evsanor.pressreader.android.NewspaperView

class ViewRefreshRunnable(
    val target: Any,
    val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // NewspaperView runnable
                val newspaperView = target as NewspaperView
                // Type 0 realigns the layout; any other type expects an
                // RalraRoTextViewFragment target.
                newspaperView.alignLayoutToPage()
            }
            else -> {
                // RalraRoTextViewFragment runnable
                val kb = target as RalraRoTextViewFragment
                // Passes false, whereas ViewUpdateRunnable2 passes true for the same fragment.
                kb.refreshContent(false)
            }
        }
    }
}
