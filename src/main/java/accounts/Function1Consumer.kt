/*
 * Wraps a one-argument lambda as an RxJava Consumer; kind is ignored and every value is forwarded.
 */
package accounts

import io.reactivex.functions.Consumer

class Function1Consumer(private val function: (Any?) -> Unit, private val kind: Int) :
    Consumer<Any?> {
    override fun accept(p1: Any?) {
        when (kind) {
            else -> function(p1)
        }
    }
}
