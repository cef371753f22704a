package accounts

import io.reactivex.functions.BiConsumer

/**
 * Adapts a two-argument Kotlin lambda to BiConsumer, forwarding both values unchanged.
 */
class Function2Consumer(private val function: (Any?, Any?) -> Unit) : BiConsumer<Any?, Any?> {
    override fun accept(p1: Any?, p2: Any?) {
        function(p1, p2)
    }
}
