package app.ui

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * The callback shape depends on kind: 0 expects a Boolean result, other values a Unit; accept
 * ignores kind.
 */
class FunctionCallbackAdapter(
    private val function: (Any?) -> Any?,
    private val kind: Int,
) : Function<Any, Any>, Consumer<Any> {
    override fun apply(t: Any): Any {
        return when (kind) {
            // Throws ClassCastException when the function returns anything other than a Boolean.
            0 -> function.invoke(t) as Boolean
            else -> function.invoke(t) as Unit
        }
    }

    override fun accept(t: Any) {
        when (kind) {
            2 -> function.invoke(t)
            else -> function.invoke(t)
        }
    }
}
