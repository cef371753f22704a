package app.analytics2

import functions.Consumer2

/**
 * Passes each value to the callback. The int argument is not used.
 */
class FunctionConsumer(
    private val callback: Function1<Any?, Unit>,
    i: Int
) :
    Consumer2<Any?> {
    override fun accept(t: Any?) {
        callback.invoke(t)
    }
}
