package app.bundles

/**
 * Ignores kind and passes every value straight to the wrapped function.
 */
class ConsumerWrapperAlt(private val function: (Any?) -> Unit, val kind: Int) : io.reactivex.functions.Consumer<Any?> {
    // every kind forwards to the wrapped function
    override fun accept(o: Any?) {
        function(o)
    }
}
