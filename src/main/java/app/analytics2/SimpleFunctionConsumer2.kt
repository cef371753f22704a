/*
 * Wraps a one-argument function as an RxJava Consumer; kind 0, kind 1 and any other kind all
 * forward each emitted value unchanged to the function.
 */
package app.analytics2

import io.reactivex.functions.Consumer

class SimpleFunctionConsumer2(private val function: (Any?) -> Unit, private val kind: Int) :
    Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                function(value)
            }

            1 -> {
                function(value)
            }

            else -> {
                function(value)
            }
        }
    }
}
