package app.account4

import zt.e_2

/**
 * Every kind calls the same function with the value.
 */
class FunctionConsumer2(
    private val function: (Any?) -> Unit,
    private val kind: Int,
) : e_2<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> function(value)
            else -> function(value)
        }
    }
}
