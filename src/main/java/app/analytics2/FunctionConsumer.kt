/*
 * Adapts a one-argument function to an RxJava Consumer by forwarding each value to it.
 */
package app.analytics2

import io.reactivex.functions.Consumer

class FunctionConsumer(
    private val callback: Function1<Any?, Unit>,
    i: Int
) :
    Consumer<Any?> {
    override fun accept(t: Any?) {
        callback.invoke(t)
    }
}
