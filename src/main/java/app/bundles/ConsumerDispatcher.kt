/*
 * Rx consumer that routes each value by kind: kinds 0 to 3 pass it to the stored one-argument
 * function, and any other kind treats the target as an AutoMediaController and invalidates its
 * callback.
 */
package app.bundles

import app.auto.media.AutoMediaController
import app.issue.Navigation
import io.reactivex.functions.Consumer

internal class ConsumerDispatcher(private val target: Any, private val kind: Int): Consumer<Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            0 -> { (target as Function1<Any?, Unit>).invoke(value) }
            1 -> { (target as Function1<Any?, Unit>).invoke(value) }
            2 -> { (target as Function1<Any?, Unit>).invoke(value) }
            3 -> { (target as Function1<Any?, Unit>).invoke(value) }
            else -> {
                val controller = target as AutoMediaController
                // A value that is not a Navigation makes this cast throw before invalidate runs.
                value as Navigation
                controller.callback?.invalidate()
            }
        }
    }
}
