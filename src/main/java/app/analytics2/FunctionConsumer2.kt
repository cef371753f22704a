/*
 * Wraps a one-argument function as an RxJava Consumer; every kind, 0, 1, 2 or any other, runs the
 * same call, passing each emitted value unchanged.
 */
package app.analytics2

import io.reactivex.functions.Consumer

internal class FunctionConsumer2(private val function: (Any?) -> Unit, private val kind: Int) :
    Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                function(value)
            }

            1 -> {
                function(value)
            }

            2 -> {
                function(value)
            }

            else -> {
                function(value)
            }
        }
    }
}
