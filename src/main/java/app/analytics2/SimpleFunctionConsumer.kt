/*
 * RxJava Consumer that passes each item to the wrapped function; the kind does not change the
 * call.
 */
package app.analytics2

import io.reactivex.functions.Consumer

class SimpleFunctionConsumer(
    private val function: (Any?) -> Any,
    private val kind: Int
) : Consumer<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> function.invoke(arg)
            1 -> function.invoke(arg)
            else -> function.invoke(arg)
        }
    }
}
