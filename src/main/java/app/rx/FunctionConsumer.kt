package app.rx

import zt.e_2

class FunctionConsumer(
    private val function: (Any?) -> Unit,
    // Identifies the call site sharing this class; every kind forwards to the function
    private val kind: Int
) : e_2<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}
