package app.publications3

class BiConsumerAdapter<T, U>(private val function: (T, U) -> Unit) : zt.b_2<T, U> {
    /**
     * Passes both arguments straight to the wrapped function.
     */
    override fun d(t: T, u: U) {
        function(t, u)
    }
}
