/*
 * Passes an RxJava item to callback as a one-argument function for ids 0 and 1. Any other id casts
 * callback to a BookmarkEditDialog, hides its progress and shows the item, cast to Throwable, as
 * an error.
 */
package app.home

import dialogs.BookmarkEditDialog

internal class ErrorAwareConsumer(private val callback: Any, private val id: Int) : io.reactivex.functions.Consumer<Any?> {
    @Throws(Throwable::class)
    override fun accept(t: Any?) {
        when (id) {
            0 -> (this.callback as (Any?) -> Unit).invoke(t)
            1 -> (this.callback as (Any?) -> Unit).invoke(t)
            else -> {
                val dialog = this.callback as BookmarkEditDialog
                dialog.dismissProgress()
                dialog.showError(t as Throwable)
            }
        }
    }
}
