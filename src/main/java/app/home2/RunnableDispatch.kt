package app.home2

import app.controller.TaskController
import com.evsanor.pressreader.android.view.PagesView

/**
 * kind 0 stops the refresh spinner, 1 delivers a null result to a task callback, and anything else
 * shows a selected page.
 */
class RunnableDispatch(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when(kind) {
            0 -> {
                val c = target as HomeFragment
                c.swipeRefreshLayout?.isRefreshing = false
            }
            1 -> {
                val c = target as TaskController.Callback
                c.run{ resultListener.deliver(null)}
            }
            else -> {
                val c = target as PagesView
                val selectedIndex = c.selectedPages
                if (selectedIndex != null && selectedIndex.size > 0) {
                    // Subtracts one from the first selected value before showing it; an empty or
                    // null selection does nothing.
                    c.showPage(selectedIndex.iterator().next() - 1)
                }
            }
        }
    }
}
