package app.order

import zt.b_2

internal class BiConsumerWrapper(private val function: (Any, Any) -> Unit) : b_2<Any, Any> {
    /**
     * Passes both arguments on to the wrapped function.
     */
    override fun d(t1: Any, t2: Any) = function(t1, t2)
}
