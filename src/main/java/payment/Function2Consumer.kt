package payment

import io.reactivex.functions.BiConsumer

/**
 * Adapts a (T, U) -> Unit function as a [BiConsumer].
 */
internal class Function2Consumer<T, U>(private val callback: (T, U) -> Unit) : BiConsumer<T, U> {
    /**
     * Lets a subscribe call take a plain Kotlin lambda receiving both the result and the error.
     */
    override fun accept(t1: T, t2: U) {
        callback.invoke(t1, t2)
    }
}
