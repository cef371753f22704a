/*
 * RxJava Consumer that passes each item to the wrapped function and discards the result; every
 * kind takes the same path.
 */
package app.analytics2

import io.reactivex.functions.Consumer

class MainFunctionConsumer(
    private val function: (Any?) -> Any,
    private val kind: Int
) : Consumer<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> function.invoke(arg)
            1 -> function.invoke(arg)
            2 -> function.invoke(arg)
            3 -> function.invoke(arg)
            else -> function.invoke(arg)
        }
    }
}
