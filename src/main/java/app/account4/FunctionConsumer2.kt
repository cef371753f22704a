/*
 * Wraps a function as an RxJava Consumer; both branches of accept call it with the same value.
 */
package app.account4

import io.reactivex.functions.Consumer

class FunctionConsumer2(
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
