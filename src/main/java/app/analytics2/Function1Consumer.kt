package app.analytics2

import app.functions.Consumer2

/**
 * Every kind value, including unknown ones, forwards the argument to the callback unchanged.
 */
internal class Function1Consumer(private val callback: (Any?) -> Unit, private val kind: Int) : Consumer2 {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> callback(o)
            else -> callback(o)
        }
    }
}
