/*
 * Adapts a two-argument Kotlin function to RxJava's BiConsumer by forwarding both arguments.
 */
package app.order

import io.reactivex.functions.BiConsumer

internal class BiConsumerWrapper(private val function: (Any, Any) -> Unit) : BiConsumer<Any, Any> {
    override fun accept(t1: Any, t2: Any) = function(t1, t2)
}
