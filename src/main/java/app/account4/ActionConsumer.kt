/*
 * Wraps a function as an RxJava Consumer; every kind, listed or not, passes the value unchanged to
 * that function.
 */
package app.account4

import io.reactivex.functions.Consumer

class ActionConsumer(
    private val function: (Any?) -> Unit,
    private val kind: Int,
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> function(value)
            1 -> function(value)
            2 -> function(value)
            else -> function(value)
        }
    }
}
