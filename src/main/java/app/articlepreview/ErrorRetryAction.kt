/*
 * Serves as an error callback that takes a Throwable, logs it and rebinds the stored page set on
 * its owner.
 */
package app.articlepreview

import app.model.Bookmark
import app.listeners.ArticleListener
import logging.Logger
import app.reading.widgets.ViewportSizer

class ErrorRetryAction(
    val owner: PageSetHolder,
    val pageSet: Bookmark,
    val listener: ArticleListener,
    val layoutManager: ViewportSizer
) : (Throwable) -> Unit {
    // Logs the error and binds the page set again.
    override fun invoke(throwable: Throwable) {
        Logger.log(throwable)
        // Rebinds with the captured page set, listener and sizer, and fixed nulls and false for
        // the rest.
        owner.bindPageSet(pageSet, null, null, false, listener, layoutManager)
    }
}
