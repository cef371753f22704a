package app.account4

import zt.b_2
import zt.c_2

/**
 * Adapts a two-argument function to both zt interfaces.
 */
class BiPredicateAdapter(private val function: Function2<Any?, Any?, Any?>) : b_2<Any?, Any?>, c_2<Any?, Any?, Boolean?> {
    override fun c(t: Any?, u: Any?): Boolean? {
        // A non-Boolean result throws ClassCastException here.
        return this.function(t, u) as Boolean?
    }

    override fun d(t: Any?, u: Any?) {
        function(t, u)
    }
}
