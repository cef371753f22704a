/*
 * Exposes a function as an RxJava Consumer; kinds 0, 1 and all others alike invoke it with the
 * value.
 */
package app.account4

import io.reactivex.functions.Consumer

class ListenerConsumer(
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
