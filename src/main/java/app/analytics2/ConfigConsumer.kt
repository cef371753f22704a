package app.analytics2

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to Consumer; index is stored but never read here.
 */
class ConfigConsumer(val callback: (Any?) -> Unit, val index: Int) : Consumer<Any?> {
    override fun accept(o: Any?) = callback.invoke(o)
}
