/*
 * Forwards each consumed value to the wrapped function; accept ignores kind.
 */
package app.account

class FunctionConsumer(@JvmField val function: (Any?) -> Unit, @JvmField val kind: Int) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) = function(value)
}
