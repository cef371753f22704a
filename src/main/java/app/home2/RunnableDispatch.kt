package app.home2

import app.webview.WebViewDialog
import com.evsanor.pressreader.android.view.PagesView

/**
 * kind 0 stops the refresh spinner, 1 delivers a null result to the dialog's actions callback, and anything else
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
                val c = target as WebViewDialog.JsBridge
                c.dialog.run { pendingArticle?.let { actionsCallback.onOpenInNewspaperView(it) } }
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
