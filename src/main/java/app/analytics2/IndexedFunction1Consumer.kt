package app.analytics2

import io.reactivex.functions.Consumer

/**
 * Wraps a one-argument Kotlin function as an RxJava Consumer; every kind value, including unlisted
 * ones, forwards the item unchanged.
 */
internal class IndexedFunction1Consumer(private val callback: (Any?) -> Unit, private val kind: Int) : Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> callback(o)
            1 -> callback(o)
            2 -> callback(o)
            else -> callback(o)
        }
    }
}
