/*
 * Adapts a Kotlin function to an RxJava Consumer by calling it once for each value received.
 */
package app.mylibrary.sync

import io.reactivex.functions.Consumer

class Function1Consumer<T>(private val function: (T) -> Unit, private val index: Int) : Consumer<T> {
    override fun accept(value: T) {
        function(value)
    }
}
