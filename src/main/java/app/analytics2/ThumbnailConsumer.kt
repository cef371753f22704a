package app.analytics2

import app.functions.Consumer2

/**
 * Adapts a Kotlin lambda to Consumer2; index is stored but never read here.
 */
class ThumbnailConsumer(val callback: (Any?) -> Unit, val index: Int) : Consumer2 {
    override fun accept(o: Any?) = callback.invoke(o)
}
