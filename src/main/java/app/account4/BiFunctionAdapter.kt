/*
 * Wraps a two-argument function so RxJava can use it either as a `BiConsumer`, with the result
 * discarded, or as a `BiFunction` whose result is cast to `PremiumProductInfo`.
 */
package app.account4

import evlaro.PremiumProductInfo
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.BiFunction

class BiFunctionAdapter(private val function: Function2<Any?, Any?, Any?>) : BiConsumer<Any?, Any?>, BiFunction<Any?, Any?, PremiumProductInfo?> {
    override fun apply(t: Any, u: Any): PremiumProductInfo {
        return this.function(t, u) as PremiumProductInfo
    }

    override fun accept(t: Any?, u: Any?) {
        function(t, u)
    }
}
