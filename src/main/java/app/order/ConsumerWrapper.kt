/*
 * Adapts a one-argument Kotlin function to RxJava's Consumer, forwarding each value unchanged.
 */
package app.order

import io.reactivex.functions.Consumer

class ConsumerWrapper(private val function: (Any) -> Unit) : Consumer<Any> {
    override fun accept(t: Any) = function(t)
}
