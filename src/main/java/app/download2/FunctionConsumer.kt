package app.download2

/**
 * Adapts a Kotlin lambda to the io.reactivex.functions.Consumer consumer interface.
 */
class FunctionConsumer<T> constructor(private val function: (T) -> Unit) : io.reactivex.functions.Consumer<T> {
    override fun accept(t: T) = function(t)
}
