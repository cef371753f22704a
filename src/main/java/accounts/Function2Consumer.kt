package accounts

import zt.BiConsumer2

/**
 * Adapts a two-argument Kotlin lambda to BiConsumer2, forwarding both values unchanged.
 */
class Function2Consumer(private val function: (Any?, Any?) -> Unit) : BiConsumer2<Any, Any> {
    override fun accept(p1: Any?, p2: Any?) {
        function(p1, p2)
    }
}
