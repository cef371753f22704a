/*
 * Adapts a one-argument Kotlin function into an RxJava Consumer by handing each accepted item to
 * it.
 */
package app.analytics2

import io.reactivex.functions.Consumer

internal class Function1Consumer(private val callback: (Any?) -> Unit, private val kind: Int) : Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> callback(o)
            else -> callback(o)
        }
    }
}
