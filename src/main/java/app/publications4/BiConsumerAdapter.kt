/*
 * Adapts a two-argument Kotlin lambda to RxJava's BiConsumer by forwarding every accept call.
 */
package app.publications4

import io.reactivex.functions.BiConsumer

class BiConsumerAdapter<T, U>(
    private val function: (T, U) -> Unit
) : BiConsumer<T, U> {
    override fun accept(t: T, u: U) {
        function.invoke(t, u)
    }
}
