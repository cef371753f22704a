package app.catalog

import app.bookmarks.RalraRoTextViewFragment

/**
 * Runs after each page of the text view's list has loaded. Kind 1, the one its callers pass: the
 * text view refreshes its content, scrolling to the saved page.
 */
class ItemClickHandler(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        (target as RalraRoTextViewFragment).refreshContent(true)
    }
}
