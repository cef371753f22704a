package app.publications2

import io.reactivex.functions.Consumer

/**
 * Transforms the function call based on the ID parameter.
 */
class FunctionConsumer(
    private val functionToWrap: (Any) -> Any,
    private val id: Int,
) : Consumer<Any> {

    /**
     * Every id calls the wrapped function in the same way, and its return value is dropped.
     */
    override fun accept(item: Any) {
        when (id) {
            0 -> functionToWrap.invoke(item)
            1 -> functionToWrap.invoke(item)
            else -> functionToWrap.invoke(item)
        }
    }


}
