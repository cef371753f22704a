/*
 * Adapts a one-argument Kotlin function to an RxJava Consumer, calling it with each item and
 * discarding its result.
 */
package app.flow.listeners

import io.reactivex.functions.Consumer

class Function1Consumer(val function: Function1<Any?, *>, val mode: Int) : Consumer<Any?> {

    override fun accept(a: Any?) {
        when (mode) {
            1 -> {
                function.invoke(a)
            }

            else -> {
                function.invoke(a)
            }
        }
    }
}
