/*
 * Adapts a Kotlin function to an RxJava Consumer; every kind, including unlisted ones, passes the
 * value to the function unchanged.
 */
package billing

import io.reactivex.functions.Consumer

class FunctionConsumer(val function: (Any?) -> Unit, val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) = when (kind) {
        0 -> function.invoke(value)
        1 -> function.invoke(value)
        2 -> function.invoke(value)
        else -> function.invoke(value)
    }
}
