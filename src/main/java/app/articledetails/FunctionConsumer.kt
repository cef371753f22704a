package app.articledetails

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to the Consumer consumer interface.
 */
class FunctionConsumer<T>(private val action: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = action(t)
}
