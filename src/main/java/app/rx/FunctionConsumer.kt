package app.rx

import io.reactivex.functions.Consumer

class FunctionConsumer(
    private val function: (Any?) -> Unit,
    // Identifies the call site sharing this class; every kind forwards to the function
    private val kind: Int
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}
