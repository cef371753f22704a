/*
 * Rx consumer keyed by kind: kinds 0 to 2 hand the value to the stored one-argument function, and
 * any other kind shows it on a BookmarkEditDialog target, so the value must then be a Throwable.
 */
package app.bundles

import io.reactivex.functions.Consumer
import dialogs.BookmarkEditDialog

internal class ThrowableConsumer(private val target: Any, private val kind: Int): Consumer<Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            0 -> { (target as Function1<Any?, Unit>).invoke(value) }
            1 -> { (target as Function1<Any?, Unit>).invoke(value) }
            2 -> { (target as Function1<Any?, Unit>).invoke(value) }
            else -> { (target as BookmarkEditDialog).showError(value as Throwable) }
        }
    }
}
