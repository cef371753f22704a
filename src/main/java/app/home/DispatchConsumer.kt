/*
 * Routes an RxJava item by id. Ids 0, 1 and 2 cast callback to a one-argument function and pass
 * the item on. Any other id needs callback to be a BookmarkEditDialog and the item a Throwable: it
 * hides the dialog's progress and shows the item as an error.
 */
package app.home

import dialogs.BookmarkEditDialog

internal class DispatchConsumer(private val callback: Any, private val id:Int) : io.reactivex.functions.Consumer<Any?> {
    @Throws(Throwable::class)
    override fun accept(t: Any?) {
        when (id) {
            0 -> (this.callback as (Any?) -> Unit).invoke(t)
            1 -> (this.callback as (Any?) -> Unit).invoke(t)
            2 -> (this.callback as (Any?) -> Unit).invoke(t)
            else -> {
                val dialog = this.callback as BookmarkEditDialog
                dialog.dismissProgress()
                dialog.showError(t as Throwable)
            }
        }

    }
}
