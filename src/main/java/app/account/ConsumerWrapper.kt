/*
 * Adapts a Kotlin function to an RxJava Consumer; accept ignores kind.
 */
package app.account

class ConsumerWrapper(@JvmField val function: (Any?) -> Unit, @JvmField val kind: Int) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) = function(value)
}
