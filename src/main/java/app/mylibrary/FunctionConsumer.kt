/*
 * Passes every received value to the wrapped function; both branches of kind do the same call, so
 * kind does not change the result.
 */
package app.mylibrary

import io.reactivex.functions.Consumer

class FunctionConsumer(private val action: Function1<Any?, Unit>, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any?) {
        when (kind) {
            in 0..1 -> {
                action(value)
            }

            else -> {
                action(value)
            }
        }
    }
}
