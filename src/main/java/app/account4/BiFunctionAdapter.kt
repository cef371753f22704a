package app.account4

import evlaro.PremiumProductInfo
import zt.b_2
import zt.c_2

/**
 * Same shape as BiPredicateAdapter, but the result is cast to PremiumProductInfo.
 */
class BiFunctionAdapter(private val function: Function2<Any?, Any?, Any?>) : b_2<Any?, Any?>, c_2<Any?, Any?, PremiumProductInfo?> {
    override fun c(t: Any?, u: Any?): PremiumProductInfo? {
        // A result of any other type throws ClassCastException.
        return this.function(t, u) as PremiumProductInfo?
    }

    override fun d(t: Any?, u: Any?) {
        function(t, u)
    }
}
