package app.auto.media

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to a [Consumer2].
 */
class FunctionConsumer<T: Any?>(private val function: ((T?) -> Unit)) : Consumer<T> {
    /**
     * Null values are passed through to the function unchanged.
     */
    override fun accept(t: T?) {
        function(t)
    }
}
