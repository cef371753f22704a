/*
 * Adapts a one-argument function to an RxJava Consumer; both branches invoke it with the received
 * value.
 */
package app.ui4

import io.reactivex.functions.Consumer

internal class FunctionConsumer2(val consumer: Function1<Any?, Unit>, val functionCode: Int) : Consumer<Any?> {

    override fun accept(t: Any?) {
        when (functionCode) {
            0 -> consumer.invoke(t)

            else -> consumer.invoke(t)
        }
    }
}
