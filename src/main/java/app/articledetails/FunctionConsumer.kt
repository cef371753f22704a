package app.articledetails

import zt.e_2

/**
 * Adapts a Kotlin lambda to the e_2 consumer interface.
 */
class FunctionConsumer<T>(private val action: (T) -> Unit) : e_2<T> {
    override fun accept(t: T) = action(t)
}
