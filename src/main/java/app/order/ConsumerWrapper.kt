package app.order

import zt.e_2

class ConsumerWrapper(private val function: (Any) -> Unit) : e_2<Any> {
    /**
     * Passes every value on to the wrapped function unchanged.
     */
    override fun accept(t: Any) = function(t)
}
