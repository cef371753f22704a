package app.download2

/**
 * Adapts a Kotlin lambda to the zt.e_2 consumer interface.
 */
class FunctionConsumer<T> constructor(private val function: (T) -> Unit) : zt.e_2<T> {
    override fun accept(t: T) = function(t)
}
