/*
 * Wraps one function as both an RxJava Consumer and an RxJava Function.
 */
package app.account

class FunctionAdapter2(@JvmField val function: (Any?) -> Any?, @JvmField val kind: Int) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any, Any?> {
    /**
     * Every kind branch makes the same call, and the result is discarded.
     */
    override fun accept(value: Any?) = when (kind) {
        0 -> {
            function(value)
        }
        1 -> {
            function(value)
        }
        2 -> {
            function(value)
        }
        3 -> {
            function(value)
        }
        else -> {
            function(value)
        }
    }.run {}

    /**
     * Kind fixes the cast of the result: 0 to a list, 1 to a string, and any other value to a
     * SingleSource; a null result passes any of these casts.
     */
    override fun apply(value: Any): Any? {
        return when (kind) {
            0 -> function(value) as List<*>?
            1 -> function(value) as String?
            else -> function(value) as io.reactivex.SingleSource<*>?
        }
    }
}
