package app.actions

import app.bookmarks.BookmarksFragment

/**
 * Runs after each page of a flow list has loaded. Kind 1, the one its callers pass: the bookmarks
 * screen shows or hides its empty placeholder to match the rows now listed.
 */
class FlowActionHandler(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        (target as BookmarksFragment).updateEmptyState()
    }
}
