/*
 * Wraps a two-argument Kotlin function as an RxJava BiConsumer, passing each pair straight
 * through.
 */
package app.publications3

class BiConsumerAdapter<T, U>(private val function: (T, U) -> Unit) : io.reactivex.functions.BiConsumer<T, U> {
    override fun accept(t: T, u: U) {
        function(t, u)
    }
}
