package app.startup

class BiConsumerAdapter(
    private val function: (t: Any?, u: Any?) -> Unit
) : zt.b_2<Any, Any> {
    override fun d(t: Any, u: Any) {
        // Passes both values through unchanged. Neither value is null-checked.
        function(t, u)
    }
}
