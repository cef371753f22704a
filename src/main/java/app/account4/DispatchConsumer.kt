/*
 * Turns a function into an RxJava Consumer whose accept hands each value to it, whatever kind is.
 */
package app.account4

import io.reactivex.functions.Consumer

class DispatchConsumer(
    private val function: (Any?) -> Unit,
    private val kind: Int,
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> function(value)
            1 -> function(value)
            else -> function(value)
        }
    }
}
