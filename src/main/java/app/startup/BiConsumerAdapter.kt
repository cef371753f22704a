/*
 * Adapts a two-argument Kotlin function to RxJava's BiConsumer by forwarding each call.
 */
package app.startup

class BiConsumerAdapter(
    private val function: (t: Any?, u: Any?) -> Unit
) : io.reactivex.functions.BiConsumer<Any?, Any?> {
    override fun accept(t: Any?, u: Any?) {
        function(t, u)
    }
}
