/*
 * Exposes a Kotlin function as an RxJava Consumer, and every kind value passes the value straight
 * to it.
 */
package app.publications4

import io.reactivex.functions.Consumer

class Function1Consumer(private val function: (Any?) -> Unit, private val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> function.invoke(value)
            else -> function.invoke(value)
        }
    }
}
