/*
 * Adapts a function to an RxJava Consumer; any kind value forwards the received value to it
 * unchanged.
 */
package app.account4

import io.reactivex.functions.Consumer

class CallbackConsumer(
    private val function: (Any?) -> Unit,
    private val kind: Int,
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> function(value)
            else -> function(value)
        }
    }
}
