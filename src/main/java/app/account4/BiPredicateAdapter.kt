/*
 * Wraps a two-argument function as an RxJava `BiConsumer` that ignores the result, or as a
 * `BiFunction` whose result is cast to `Boolean`.
 */
package app.account4

import io.reactivex.functions.BiConsumer
import io.reactivex.functions.BiFunction

class BiPredicateAdapter(private val function: Function2<Any?, Any?, Any?>) : BiConsumer<Any?, Any?>, BiFunction<Any?, Any?, Boolean?> {
    override fun apply(t: Any, u: Any): Boolean {
        return this.function(t, u) as Boolean
    }

    override fun accept(t: Any?, u: Any?) {
        function(t, u)
    }
}
