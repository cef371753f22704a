package app.bundles

/**
 * Serves as both consumer and mapper; accept discards the function's result.
 */
class MappedConsumer(private val function: (Any?) -> Any?, val kind: Int) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?> {
    // every kind forwards to the wrapped function
    override fun accept(o: Any?) {
        function(o)
    }

    override fun apply(o: Any) = function(o)
}
