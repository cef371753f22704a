/*
 * Click listener whose action code decides what the constructor's target is and what a click does:
 * restart the Main activity, clear a toolbar selection, or run a comments view's pending action.
 * The clicked view passed to onClick is not used, and a target of the wrong type for its action
 * throws ClassCastException.
 */
package app.startup

import android.content.Intent
import android.view.View
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import kotlin.system.exitProcess
import toolbar.ToolbarModel

class ClickActionListener(@JvmField val view: Any, @JvmField val action: Int)
    : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                restart((this.view as Main))
            }
            1 -> {
                val model = this.view as ToolbarModel
                model.selectedItems.clear()
                // Emitting the same list after clearing it tells observers that the selection is
                // now empty.
                model.selectionChanges.emit(model.selectedItems)
            }
            else -> {
                val commentsView = this.view as CommentsThreadView
                // When schedule returns false, the pending action runs immediately on the click
                // instead.
                if (!commentsView.schedule(commentsView.pendingAction)) {
                    commentsView.pendingAction.run()
                }
            }
        }
    }

    // Relaunches the activity in a new task and ends the process
    private fun restart(view: Main) {
        view.finish()
        val i = Intent(view, Main::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        view.startActivity(i)
        // exitProcess ends the process right after the launch request, so nothing after this line
        // runs.
        exitProcess(0)
    }
}
